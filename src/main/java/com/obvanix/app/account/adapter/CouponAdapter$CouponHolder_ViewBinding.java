/*
 * Connects a coupon-row holder to its layout. The constructor resolves sixteen child views by id
 * and stores each in the holder field of the same role. unbind nulls all sixteen fields and drops
 * its reference to the holder. unbind is single-use: a second call throws IllegalStateException.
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

public class CouponAdapter$CouponHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  private CouponAdapter.CouponHolder target;

  @UiThread
  public CouponAdapter$CouponHolder_ViewBinding(CouponAdapter.CouponHolder target, View source) {
    this.target = target;

    // rlItem is bound to the id ll_course_item_main rather than an id named after the field. Each
    // lookup throws IllegalStateException if the id is missing from source or the view has another
    // class.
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
    // ivOkIcon uses my_coupon_ok_iv_icon, while mTvCaiIcon uses my_coupon_ok_tv_cai_icon. Swapping
    // these would put the selection mark on the view that posts the ReceiveTypeEvent.
    target.ivOkIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_ok_iv_icon, "field 'ivOkIcon'", ImageView.class);
    target.mTvCaiIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_ok_tv_cai_icon, "field 'mTvCaiIcon'", TextView.class);
    // ivCaiIcon uses my_coupon_cai_icon, a different view from mTvCaiIcon even though the names
    // are alike.
    target.ivCaiIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_cai_icon, "field 'ivCaiIcon'", ImageView.class);
    target.mTvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'mTvCouponType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.CouponHolder target = this.target;
    // Fails fast on a repeated call, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the holder is released even if a later assignment were to
    // fail.
    this.target = null;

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
