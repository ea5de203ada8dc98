/*
 * Shows one user's profile: an anchor introduction, up to three contributor avatars and an
 * education section. newInstance stores the UserInfo in the arguments, onCreate reads it back,
 * onCreateView binds the views, and onActivityCreated calls setData to fill them once they exist.
 * initTopView is not involved here; instead, setData delegates the education section to
 * initTeacherInfo, which is gated by the global BaseApplication.block_switch. Tapping the
 * contribution icon opens ContributionActivity for this user's id.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

/**
 * Use the {@link UserInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserInfoFragment extends AppBaseFragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	/**
	 * Read from the arguments in onCreate; it stays null when the fragment was created without
	 * arguments.
	 */
	private UserInfo userInfo;
	@BindView(R.id.iv_contribution1)
	CircleImageView ivContribution1;
	@BindView(R.id.iv_contribution2)
	CircleImageView ivContribution2;
	@BindView(R.id.iv_contribution3)
	CircleImageView ivContribution3;
	@BindView(R.id.tv_jianjie)
	TextView mTvJianjie;
	@BindView(R.id.ll_jianjie)
	LinearLayout mllJIanjie;
	
	public UserInfoFragment () {
		// Required empty public constructor
	}
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment UserInfoFragment.
	 */
	public static UserInfoFragment newInstance (UserInfo userInfo) {
		UserInfoFragment fragment = new UserInfoFragment ();
		Bundle args = new Bundle ();
		// Stored under the "userInfo" key, which onCreate reads back, so the info also comes back
		// when the fragment is recreated from its arguments.
		args.putSerializable ("userInfo", userInfo);
		fragment.setArguments (args);
		return fragment;
	}
	
	@Override
	public void onCreate (@Nullable Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		if (getArguments () != null) {
			userInfo = (UserInfo) getArguments ().getSerializable ("userInfo");
		}
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
	                          Bundle savedInstanceState) {
		View view = inflater.inflate (R.layout.fragment_user_info, container, false);
		unBind = ButterKnife.bind (this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated (@Nullable Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		// Runs after onCreateView, so the bound views exist when setData fills them.
		setData (userInfo);
	}
	
	@BindView(R.id.scrollView)
	public ScrollView scrollView;
	
	@BindView(R.id.comment_tv_yuanxiao)
	TextView commentTvYuanxiao;
	@BindView(R.id.comment_tv_xueli)
	TextView commentTvXueli;
	@BindView(R.id.comment_tv_xuewei)
	TextView commentTvXuewei;
	@BindView(R.id.comment_tv_zhicheng)
	TextView commentTvZhicheng;
	@BindView(R.id.qukuailian_ll_teacher)
	LinearLayout qukuailianLlTeacher;
	@BindView(R.id.comment_tv_chain)
	TextView commentTvChain;
	
	
	
	@OnClick(R.id.iv_contribution)
	public void onClick () {
		// Without user info the tap does nothing.
		if (userInfo != null) {
			Intent intent = new Intent (getActivity (), ContributionActivity.class);
			intent.putExtra ("id", userInfo.id);
			startActivity (intent);
		}
	}
	
	private void setData (final UserInfo data) {
		userInfo = data;
		// The data is stored before the isAdded check, so a detached fragment keeps the info but
		// touches no views.
		if (!isAdded ()) {
			return;
		}
		initTeacherInfo (data);
		
		// Only become_anchor 1 shows the intro section; an empty intro falls back to placeholder
		// text.
		if (userInfo.become_anchor == 1) {
			mllJIanjie.setVisibility (View.VISIBLE);
			mTvJianjie.setText (TextUtils.isEmpty (userInfo.anchor_intro) ? "Ta太懒了，还没有设置个人简介~" : userInfo.anchor_intro);
		} else mllJIanjie.setVisibility (View.GONE);
		
		// Avatars load only for lists of exactly one, two or three entries, filling the views in
		// order; a longer list matches no branch and loads none. Each URL gets a fixed resize
		// query, and default_icon is used as the placeholder.
		if (!userInfo.amount_list.isEmpty ()) {
			
			
			if (userInfo.amount_list.size () == 1) {
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (0).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution1);
				
				
			} else if (userInfo.amount_list.size () == 2) {
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (0).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution1);
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (1).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution2);
			} else if (userInfo.amount_list.size () == 3) {
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (0).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution1);
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (1).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution2);
				HttpBetter.applyShowImage (this, userInfo.amount_list.get (2).avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, ivContribution3);
			}
		}
		
		
	}
	
	private void initTeacherInfo (UserInfo data) {
		// Hides the blockchain section when the switch is empty or "0". The education checks below
		// then do not run.
		if (TextUtils.isEmpty (BaseApplication.block_switch) || BaseApplication.block_switch.equals ("0")) {
			qukuailianLlTeacher.setVisibility (View.GONE);
			return;
		}
		// Without education info the section's visibility is left as the layout has it.
		if (data.education_info == null) {
			return;
		}
		
		// When all four fields are empty, the whole section is hidden; if any one has text, the
		// section is shown.
		if (TextUtils.isEmpty (data.education_info.college) && TextUtils.isEmpty (data.education_info.education_str) && TextUtils.isEmpty (data.education_info.degree) && TextUtils.isEmpty (data.education_info.professional_title)) {
			qukuailianLlTeacher.setVisibility (View.GONE);
			return;
		} else qukuailianLlTeacher.setVisibility (View.VISIBLE);
		
		// The labels are set even for empty values, and the visibility calls below then hide every
		// line whose value is empty.
		commentTvYuanxiao.setText ("毕业院校：" + data.education_info.college);
		commentTvXueli.setText ("最高学历：" + data.education_info.education_str);
		commentTvXuewei.setText ("最高学位：" + data.education_info.degree);
		commentTvZhicheng.setText ("专业职称：" + data.education_info.professional_title);
		
		commentTvYuanxiao.setVisibility (TextUtils.isEmpty (data.education_info.college) ? View.GONE : View.VISIBLE);
		commentTvXueli.setVisibility (TextUtils.isEmpty (data.education_info.education_str) ? View.GONE : View.VISIBLE);
		commentTvXuewei.setVisibility (TextUtils.isEmpty (data.education_info.degree) ? View.GONE : View.VISIBLE);
		commentTvZhicheng.setVisibility (TextUtils.isEmpty (data.education_info.professional_title) ? View.GONE : View.VISIBLE);
		
		// The chain link is shown only when a URL exists.
		commentTvChain.setVisibility (TextUtils.isEmpty (data.education_info.block_h5_url) ? View.GONE : View.VISIBLE);
		commentTvChain.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				Intent intent = new Intent (getActivity (), WebViewActivity.class);
				Bundle b = new Bundle ();
				// The URL is read from the captured UserInfo at click time and opened in
				// WebViewActivity with a fixed title and the "link" flag set.
				b.putString ("url", data.education_info.block_h5_url);
				b.putString ("title", "区块链信息真伪追溯");
				b.putBoolean ("link", true);
				intent.putExtras (b);
				getActivity ().startActivity (intent);
			}
		});
	}
	
}
