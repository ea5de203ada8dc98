package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.ObservableScrollView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View fansView;
  private View focusView;
  private View vipView;
  private View settingView;
  private View switchExamView;
  private View userView;
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mineIvHead = Utils.findRequiredViewAsType(source, R.id.mine_iv_head, "field 'mineIvHead'", CircleImageView.class);
    target.mVipUserHeader = Utils.findRequiredViewAsType(source, R.id.main_user_header_vip_header, "field 'mVipUserHeader'", ImageView.class);
    target.mUserInforAllBg = Utils.findRequiredViewAsType(source, R.id.user_infor_header_all_bg, "field 'mUserInforAllBg'", ImageView.class);
    target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_tv_fans, "field 'mineTvFans' and method 'onClick'");
    target.mineTvFans = Utils.castView(view, R.id.mine_tv_fans, "field 'mineTvFans'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_focus, "field 'mineTvFocus' and method 'onClick'");
    target.mineTvFocus = Utils.castView(view, R.id.mine_tv_focus, "field 'mineTvFocus'", TextView.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineTvQianming = Utils.findRequiredViewAsType(source, R.id.mine_tv_qianming, "field 'mineTvQianming'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mine_top_title, "field 'mTitle'", TextView.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.base_head, "field 'mLinearHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_rl_vip, "field 'mLinearVip' and method 'onClick'");
    target.mLinearVip = Utils.castView(view, R.id.mine_rl_vip, "field 'mLinearVip'", LinearLayout.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserInforBG = Utils.findRequiredViewAsType(source, R.id.mine_userinfor_bg, "field 'mUserInforBG'", ImageView.class);
    target.mMoreServiewGridView = Utils.findRequiredViewAsType(source, R.id.mine_more_service_gridview, "field 'mMoreServiewGridView'", MyGridView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
    target.mStudyGridView = Utils.findRequiredViewAsType(source, R.id.study_viewpager, "field 'mStudyGridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.mine_iv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_exam, "method 'onClick'");
    switchExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_user, "method 'onClick'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineIvHead = null;
    target.mVipUserHeader = null;
    target.mUserInforAllBg = null;
    target.mineTvName = null;
    target.mineTvFans = null;
    target.mineTvFocus = null;
    target.mineTvQianming = null;
    target.mTitle = null;
    target.mLinearHead = null;
    target.mLinearVip = null;
    target.mUserInforBG = null;
    target.mMoreServiewGridView = null;
    target.mScrollView = null;
    target.spaceView = null;
    target.mStudyGridView = null;

    fansView.setOnClickListener(null);
    fansView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    switchExamView.setOnClickListener(null);
    switchExamView = null;
    userView.setOnClickListener(null);
    userView = null;
  }
}
