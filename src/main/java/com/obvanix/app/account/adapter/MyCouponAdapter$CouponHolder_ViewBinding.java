/*
 * Wires each view field of a MyCouponAdapter.CouponHolder to its view in a coupon row and clears
 * those fields again on unbind. The constructor records the holder as target, then resolves every
 * id under the given source view through ButterKnife's Utils, casting each to the declared widget
 * type. unbind resets target first and then nulls each field. The two calls pair up once each:
 * after one unbind, target is null, so a second call throws instead of silently doing nothing.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * The only state; it is non-null from construction until the first unbind, and the null value is
 * what marks the bindings as cleared.
 */
public class MyCouponAdapter$CouponHolder_ViewBinding implements Unbinder {
  private MyCouponAdapter.CouponHolder target;

  @UiThread
  public MyCouponAdapter$CouponHolder_ViewBinding(MyCouponAdapter.CouponHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws an exception naming the quoted field
    // if the id is missing under source or the view is not of the given class, so a layout
    // mismatch shows up at bind time rather than as a later null. rlItem is bound to
    // ll_course_item_main, so that view must be a RelativeLayout.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.ll_course_item_main, "field 'rlItem'", RelativeLayout.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.my_coupon_rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_down, "field 'mTvDown'", TextView.class);
    target.mTvAtmIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_atm_icon, "field 'mTvAtmIcon'", TextView.class);
    target.mTvAtm = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_atm, "field 'mTvAtm'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_content, "field 'mTvContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_time, "field 'mTime'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_iv_icon, "field 'ivIcon'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.my_coupon_rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mTvLeftIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_left_icon, "field 'mTvLeftIcon'", TextView.class);
    target.ivOkIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_ok_iv_icon, "field 'ivOkIcon'", ImageView.class);
    target.mTvCaiIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_ok_tv_cai_icon, "field 'mTvCaiIcon'", TextView.class);
    target.ivCaiIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_cai_icon, "field 'ivCaiIcon'", ImageView.class);
    target.mTvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'mTvCouponType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable so its fields can still be cleared after
    // this.target is reset.
    MyCouponAdapter.CouponHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.rlItem = null;
    target.rlInfo = null;
    target.mTvInfo = null;
    target.mTvDown = null;
    target.mTvAtmIcon = null;
    target.mTvAtm = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTime = null;
    target.ivIcon = null;
    target.rlContent = null;
    target.mTvLeftIcon = null;
    target.ivOkIcon = null;
    target.mTvCaiIcon = null;
    target.ivCaiIcon = null;
    target.mTvCouponType = null;
  }
}
