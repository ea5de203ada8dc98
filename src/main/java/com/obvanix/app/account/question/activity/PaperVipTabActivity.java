/*
 * Lists the VIP subjects for a subject id and picks one: the one matching the intent's course id,
 * otherwise the first. It shows that subject's papers in a PaperTabFragment. When more than one
 * subject returns, the title gains an arrow and opens QueVipSubjectPop. Picks in the popup arrive
 * as EventBus QueVipSubjectBean events, which close the popup and update the fragment. A
 * PopDismissEvent only closes it. Registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.obvanix.app.account.question.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.question.event.PopDismissEvent;
import com.obvanix.app.account.question.fragment.PaperTabFragment;
import com.obvanix.app.account.question.view.QueVipSubjectPop;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PaperVipTabActivity extends AppBaseActivity {

	private String subjectId;
	private String courseId;
	private PaperTabFragment myVipFragment;
	@BindView(R.id.loading_empty)
	LoadingEmptyView mEmptyLoading;
	@BindView(R.id.vip_base_ll_meng)
	LinearLayout vipBaseLlMeng;

	/**
	 * Created lazily on the first showSubjectPop and reused afterwards. It is null until the title
	 * has been tapped once.
	 */
	QueVipSubjectPop subjectPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_fragment);

		setTitle("VIP密训");
		ButterKnife.bind(this);
		// Registering here is what lets the two @Subscribe methods below receive events on the
		// main thread.
		EventBus.getDefault().register(this);
		mIvBack.setImageResource(R.drawable.head_back_green);

		courseId = getIntent().getStringExtra("course_id");
		subjectId = getIntent().getStringExtra("subject_id");

		startNetWork();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initTtitleView(final List<QueVipSubjectBean> beanList) {

		// With one subject, or none, the title gets no arrow and no click handler, so there is
		// nothing to switch to.
		if (beanList.size() <= 1) return;

		initOpenIncon(false, mTvTitle);

		mTvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSubjectPop(mBaseHead, beanList);
			}
		});
	}

	/* 弹出框 */
	private void showSubjectPop(View root, List<QueVipSubjectBean> beanList) {
		if (beanList == null) return;

		if (subjectPop == null) {
			subjectPop = new QueVipSubjectPop(this,R.drawable.select_tv_que_vip_color);
			// The dismiss listener resets the arrow and hides the overlay whichever way the popup
			// closes, whether by event, by selection or by touch.
			subjectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					initOpenIncon(false, mTvTitle);
					vipBaseLlMeng.setVisibility(View.GONE);
				}
			});
		}
		// The overlay layout is shown only while the popup is open. The arrow flips up to match.
		vipBaseLlMeng.setVisibility(View.VISIBLE);
		initOpenIncon(true, mTvTitle);
		subjectPop.showPopWindow(root, beanList);
	}


	/**
	 * setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
	 * minimum size first. Otherwise the arrow would have zero size.
	 */
	private void initOpenIncon(boolean open, TextView mTvTitle) {
		Drawable drawable = getResources().getDrawable(
				open ? R.drawable.arrow_up : R.drawable.arrow_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTvTitle.setCompoundDrawables(null, null, drawable, null);
	}

	private void initVipFragment(QueVipSubjectBean t) {
		mTvTitle.setText(t.name);
		FragmentManager fragmentManager = getSupportFragmentManager();
		myVipFragment = (PaperTabFragment) fragmentManager.findFragmentByTag("TAB_PAPERVIP_TAB01");
		FragmentTransaction transition = fragmentManager.beginTransaction();
		// The first subject creates the fragment in VIP mode, with the bean's id as course id and
		// type 0. Later picks reuse the existing fragment through updateView.
		if (myVipFragment == null) {
			myVipFragment = PaperTabFragment.newInstance(true,"",t.id,0,t.subject_info);
			transition.add(R.id.content, myVipFragment, "TAB_PAPERVIP_TAB01");
			transition.commitAllowingStateLoss();
		} else {
			myVipFragment.updateView(t);
		}

	}

	private void startNetWork() {

		mEmptyLoading.showLoading();

		HashMap<String,String> map = new HashMap<>();
		map.put("subject_id", TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId);
		mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_tk_vip_subject_list, map, new NetListener<GsonObject<QueVipSubjectBean>>() {
			@NotNull
			@Override
			public Type needType() {
				return new TypeToken<NetGsonBean<GsonObject<QueVipSubjectBean>>>() {
				}.getType();
			}

			@Override
			public void onSuccess(GsonObject<QueVipSubjectBean> t) {
				successView(t.list);
			}

			@Override
			public void onFail() {
				super.onFail();
				mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
					@Override
					public void onClick() {
						mEmptyLoading.showLoading();
						startNetWork();
					}
				});
			}

			// A server-side error just hides the loading view without showing an empty or retry
			// page.
			@Override
			public void onError(int errorCode, String errorMessage) {
				mEmptyLoading.setVisibility(View.GONE);
			}
		});
	}

	private void successView(List<QueVipSubjectBean> t) {
		if (t == null || t.size() == 0) {
			mEmptyLoading.showEmptyPage("没有VIP试卷哦~", R.drawable.meiti_nodata_vip_img);
		} else {
			mEmptyLoading.setVisibility(View.GONE);
			QueVipSubjectBean current = initCurrentVipBean(t,courseId);
			initVipFragment(current);
			initTtitleView(t);
		}
	}

	/**
	 * Example: courseId "12" with ids ["5","12"] picks the second bean and sets hasId, so no
	 * dialog appears. courseId "99" matches nothing, so the first bean is used and the dialog
	 * names it. An empty courseId picks the first bean with no dialog.
	 */
	private QueVipSubjectBean initCurrentVipBean(List<QueVipSubjectBean> t,String courseId) {

		QueVipSubjectBean current = null;
		boolean hasId = false;
		if(TextUtils.isEmpty(courseId)){
			current = t.get(0);
		}
		for(QueVipSubjectBean bean: t){
			if(bean.id.equals(courseId)) {
				hasId = true;
				current = bean;
				break;
			}
		}
		if(current==null) current = t.get(0);
		// Marks the chosen bean as selected in the list that is later handed to the popup.
		current.isSelect = true;

		if(!hasId&&!TextUtils.isEmpty(courseId)){
			showAlertDialog(current.name);
		}

		return current;
	}




	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QueVipSubjectBean t) {
		// A pick from the popup closes it and then retitles the page and refreshes the existing
		// fragment with the chosen subject.
		subjectPop.dismiss();
		initVipFragment(t);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PopDismissEvent t) {
		if(subjectPop!=null)
		subjectPop.dismiss();
	}


	/**
	 * Builds a single-button notice naming the subject that was used instead. Both button
	 * callbacks only defer to the base listener.
	 */
	public void showAlertDialog(String title) {

		DialogCenter dialog = new DialogCenter(this, 1, "您当前VIP课内没有vip密训，已经为您切换到了【" + title + "】的vip密训哦~！", new String[]{"知道了"}, false, new OnDialogListener() {

			@Override
			public void onLeftButton() {
				super.onLeftButton();

			}

			@Override
			public void onRightButton() {
				super.onRightButton();


			}
		}, R.color.blue);
	}
}
