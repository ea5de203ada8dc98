/*
 * Connects AccountSecureActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields and sends clicks on four rows to the activity's onClick, and unbind
 * undoes all of this. Views that only take clicks are kept in this object's own fields so that
 * unbind can remove their listeners.
 */
package com.obvanix.app.account.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AccountSecureActivity_ViewBinding implements Unbinder {
  private AccountSecureActivity target;

  private View rlBandPhoneView;
  private View rlBandWxView;
  private View rlBandQqView;
  private View resetPwdView;

  /**
   * Uses the activity's window decor view as the root to search in.
   */
  @UiThread
  public AccountSecureActivity_ViewBinding(AccountSecureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecureActivity_ViewBinding(final AccountSecureActivity target, View source) {
    this.target = target;

    View view;
    // The phone row is both a field and a click target, so the same view is stored and also given
    // a listener. If the layout lacks the id, the lookup fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.rl_band_phone, "field 'rlBandPhone' and method 'onClick'");
    target.rlBandPhone = Utils.castView(view, R.id.rl_band_phone, "field 'rlBandPhone'", RelativeLayout.class);
    rlBandPhoneView = view;
    // The debouncing listener drops a tap that comes too soon after another, so a double tap does
    // not start two flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvWxInfo = Utils.findRequiredViewAsType(source, R.id.tv_wx_info, "field 'tvWxInfo'", TextView.class);
    target.tvQQInfo = Utils.findRequiredViewAsType(source, R.id.tv_qq_info, "field 'tvQQInfo'", TextView.class);
    target.tvIdInfo = Utils.findRequiredViewAsType(source, R.id.tv_id_info, "field 'tvIdInfo'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mIvStarIcon = Utils.findRequiredViewAsType(source, R.id.iv_star_icon, "field 'mIvStarIcon'", ImageView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvIdName = Utils.findRequiredViewAsType(source, R.id.tv_idname, "field 'mTvIdName'", TextView.class);
    // The WeChat, QQ and reset rows have no fields in the activity; only their listeners are set.
    view = Utils.findRequiredView(source, R.id.rl_band_wx, "method 'onClick'");
    rlBandWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_band_qq, "method 'onClick'");
    rlBandQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_secure_reset_pwd, "method 'onClick'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and removes the four listeners. A second call throws, because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountSecureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBandPhone = null;
    target.tvInfo = null;
    target.tvWxInfo = null;
    target.tvQQInfo = null;
    target.tvIdInfo = null;
    target.mIvIcon = null;
    target.mIvStarIcon = null;
    target.mTvLevel = null;
    target.mTvIdName = null;

    rlBandPhoneView.setOnClickListener(null);
    rlBandPhoneView = null;
    rlBandWxView.setOnClickListener(null);
    rlBandWxView = null;
    rlBandQqView.setOnClickListener(null);
    rlBandQqView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
  }
}
