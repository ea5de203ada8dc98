/*
 * Finds each view of a coupon row by its id inside the row's root view and stores it in the
 * matching field of the holder, then clears those fields again on unbind. The constructor and
 * unbind form a pair for one holder: unbind also nulls the stored target, so a second call on the
 * same object finds nothing and throws instead of clearing twice.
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

public class ReceiveAdapter$CouponHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private ReceiveAdapter.CouponHolder target;

  @UiThread
  public ReceiveAdapter$CouponHolder_ViewBinding(ReceiveAdapter.CouponHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // class, and the quoted field name goes into that error message, so the layout must contain
    // every id listed here.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.ll_course_item_main, "field 'rlItem'", RelativeLayout.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.my_coupon_rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvDown = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_down, "field 'mTvDown'", TextView.class);
    target.mTvAtmIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_atm_icon, "field 'mTvAtmIcon'", TextView.class);
    target.mTvAtm = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_atm, "field 'mTvAtm'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_content, "field 'mTvContent'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivCaiIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_cai_icon, "field 'ivCaiIcon'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.my_coupon_rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mTvLeftIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_tv_left_icon, "field 'mTvLeftIcon'", TextView.class);
    // Looked up as a TextView to match the holder's field type, since the adapter sets button text
    // on it.
    target.ivOkIcon = Utils.findRequiredViewAsType(source, R.id.my_coupon_ok_iv_icon, "field 'ivOkIcon'", TextView.class);
    // Looked up without a type check because the field is a plain View that is only shown or
    // hidden.
    target.viewTop = Utils.findRequiredView(source, R.id.v_top_line, "field 'viewTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAdapter.CouponHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so the binding keeps no link
    // to the holder after this point.
    this.target = null;

    target.rlItem = null;
    target.rlInfo = null;
    target.mTvInfo = null;
    target.mTvDown = null;
    target.mTvAtmIcon = null;
    target.mTvAtm = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.ivIcon = null;
    target.ivCaiIcon = null;
    target.rlContent = null;
    target.mTvLeftIcon = null;
    target.ivOkIcon = null;
    target.viewTop = null;
  }
}
