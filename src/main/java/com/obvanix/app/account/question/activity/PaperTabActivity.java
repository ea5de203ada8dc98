/*
 * Shows exam papers of one kind for a subject. It reads the kind ("type", default PAPER_ZHEN) and
 * the subject id from the intent, falling back to the application's current subject. Both are
 * posted to the subject list endpoint while the loading view shows. A non-empty list hides that
 * view and attaches one PaperTabFragment under the tag "TAB_PAPERTAB01". An empty list shows an
 * empty page matched to the type. A failure shows a reload page that reruns startNetWork. Back
 * presses go to the fragment first when it is visible.
 */
package com.obvanix.app.account.question.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.question.fragment.PaperTabFragment;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PaperTabActivity extends AppBaseActivity {

	private String subjectId;
	private int type;
	private PaperTabFragment myVipFragment;
	@BindView(R.id.loading_empty)
	LoadingEmptyView mEmptyLoading;

	/**
	 * The two values accepted by initTitle. successView only tests for 2, so any other type gets
	 * the simulated-paper empty page.
	 */
	public static final int PAPER_ZHEN = 2;
	public static final int PAPER_MONI = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_fragment);

		type = getIntent().getIntExtra("type",PAPER_ZHEN);

		subjectId = getIntent().getStringExtra("subject_id");
		// A null or empty extra falls back to the application's current subject id.
		subjectId = TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId;;

		String title = initTitle(type);
		setTitle(title);
		// Binding happens before startNetWork because that call uses mEmptyLoading. mIvBack comes
		// from the base activity.
		ButterKnife.bind(this);

		mIvBack.setImageResource(R.drawable.head_back_green);

		startNetWork();

		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

	}

	/**
	 * Any type other than 2 or 3 falls through the switch, and the empty buffer yields an empty
	 * title.
	 */
	private String initTitle(int type) {
		switch (type){
			case PAPER_ZHEN:
				return "真题试卷";
			case PAPER_MONI:
				return "模拟试卷";
		}
		StringBuffer buffer = new StringBuffer();

		return buffer.toString();
	}

	/**
	 * The fragment's backPressed runs only when it is attached and visible. super.onBackPressed
	 * runs in every case, so the activity still goes back afterwards.
	 */
	public void onBackPressed() {
		if (myVipFragment != null && myVipFragment.isAdded() && myVipFragment.isVisible())
			myVipFragment.backPressed();
		super.onBackPressed();
	}

	private void initVipFragment(List<SubjectBean> list) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Looking the fragment up by tag first means a restored instance is reused instead of
		// being duplicated. If it is found and already added, nothing is committed.
		myVipFragment = (PaperTabFragment) fragmentManager.findFragmentByTag("TAB_PAPERTAB01");
		FragmentTransaction transition = fragmentManager.beginTransaction();
		if (myVipFragment == null) {
			myVipFragment = PaperTabFragment.newInstance(false,subjectId,"",type,list);
			transition.add(R.id.content, myVipFragment, "TAB_PAPERTAB01");
			// commitAllowingStateLoss lets the commit run even after the activity's state has been
			// saved, which a network callback can hit. The cost is that the transaction may be
			// lost on restore.
			transition.commitAllowingStateLoss();
		} else if (!myVipFragment.isAdded()) {
			transition.add(R.id.content, myVipFragment, "TAB_PAPERTAB01");
			transition.commitAllowingStateLoss();
		}
	}

	private void startNetWork() {

		mEmptyLoading.showLoading();

		HashMap<String,String> map = new HashMap<>();
		map.put("subject_id",subjectId);
		map.put("type",type+"");
		// The request handle is kept in the base class's mActivityCall field.
		mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_tk_subject_list, map, new NetListener<GsonObject<SubjectBean>>() {
			@NotNull
			@Override
			public Type needType() {
				return new TypeToken<NetGsonBean<GsonObject<SubjectBean>>>() {
				}.getType();
			}

			@Override
			public void onSuccess(GsonObject<SubjectBean> t) {
				successView(t.list);
			}

			@Override
			public void onFail() {
				// The base listener's failure handling runs before the network-error page with a
				// reload button is shown.
				super.onFail();
				mEmptyLoading.showNetErrorPage("重新加载", R.drawable.meiti_neterror_img, new LoadingEmptyView.CornerBtnClick() {
					@Override
					public void onClick() {
						mEmptyLoading.showLoading();
						startNetWork();
					}
				});
			}
		});
	}

	private void successView(List t) {
		if (t == null || t.size() == 0) {
			String title = "";
			if(type==2){
				title = "没有真题试卷哦~";
			}else{
				title = "没有模拟试卷哦~";
			}
			// Type 2 picks the exam-paper image and text. Every other type, including 3, picks the
			// simulated-paper ones.
			mEmptyLoading.showEmptyPage(title, type ==2? R.drawable.meiti_nodata_relay_icon : R.drawable.meiti_nodata_simulate_icon);
			
		} else {
			mEmptyLoading.setVisibility(View.GONE);
			initVipFragment(t);
		}
	}
}
