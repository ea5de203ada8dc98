/*
 * Fills the order row holder's view fields from a row's root view and clears them on unbind. The
 * holder in OrderRecyclerAdapter triggers this through ButterKnife.bind when each row holder is
 * created, so every field below is set before the adapter binds any order data. A missing id or a
 * wrong view type fails when the holder is created, not later at a null field.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class OrderRecyclerAdapter$FocusViewHolder_ViewBinding implements Unbinder {
  private OrderRecyclerAdapter.FocusViewHolder target;

  /**
   * There is only a root-view constructor because a holder has no window; the source is the
   * inflated row view.
   */
  @UiThread
  public OrderRecyclerAdapter$FocusViewHolder_ViewBinding(OrderRecyclerAdapter.FocusViewHolder target,
      View source) {
    this.target = target;

    target.btnPackage = Utils.findRequiredViewAsType(source, R.id.package_btn_package, "field 'btnPackage'", Button.class);
    target.mLinearOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLinearOrderInfo'", LinearLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.order_tv_info, "field 'mTvInfo'", TextView.class);
    target.mBtnOrder = Utils.findRequiredViewAsType(source, R.id.order_btn, "field 'mBtnOrder'", Button.class);
    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.order_tv_orderinfo, "field 'mTvOrderInfo'", TextView.class);
    target.mTvOrderName = Utils.findRequiredViewAsType(source, R.id.order_tv_name, "field 'mTvOrderName'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.order_iv, "field 'mIvOrder'", ImageView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_tv_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.order_tv_address, "field 'mTvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRecyclerAdapter.FocusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.btnPackage = null;
    target.mLinearOrderInfo = null;
    target.mTvInfo = null;
    target.mBtnOrder = null;
    target.mTvOrderInfo = null;
    target.mTvOrderName = null;
    target.mIvOrder = null;
    target.mTvOrderStatus = null;
    target.mTvAddress = null;
  }
}
