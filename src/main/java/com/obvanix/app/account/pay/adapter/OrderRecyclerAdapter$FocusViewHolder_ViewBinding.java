/*
 * Looks up each view an order row holder needs by id under a source view, stores it in the
 * matching holder field, and later clears those fields. The constructor fills every field from the
 * same source view. unbind first drops the stored holder reference and then nulls each field, so a
 * second unbind finds no target and throws instead of clearing twice.
 */
package com.obvanix.app.account.pay.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.RoundLayout;

public class OrderRecyclerAdapter$FocusViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private OrderRecyclerAdapter.FocusViewHolder target;

  @UiThread
  public OrderRecyclerAdapter$FocusViewHolder_ViewBinding(OrderRecyclerAdapter.FocusViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws, naming the field, when the id
    // is missing under source or the view has another type. A layout lacking any of these ids
    // therefore cannot be bound.
    target.btnPackage = Utils.findRequiredViewAsType(source, R.id.package_btn_package, "field 'btnPackage'", Button.class);
    target.mLinearOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLinearOrderInfo'", LinearLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.order_tv_info, "field 'mTvInfo'", TextView.class);
    target.mBtnInsurance = Utils.findRequiredViewAsType(source, R.id.insurance_btn, "field 'mBtnInsurance'", Button.class);
    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.order_tv_orderinfo, "field 'mTvOrderInfo'", TextView.class);
    target.mTvOrderName = Utils.findRequiredViewAsType(source, R.id.order_tv_name, "field 'mTvOrderName'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.order_iv, "field 'mIvOrder'", ImageView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_tv_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.order_tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvCoverTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'mTvCoverTitle'", TextView.class);
    target.mRlayout = Utils.findRequiredViewAsType(source, R.id.rl_subject, "field 'mRlayout'", RoundLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRecyclerAdapter.FocusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the holder once unbind has
    // run.
    this.target = null;

    target.btnPackage = null;
    target.mLinearOrderInfo = null;
    target.mTvInfo = null;
    target.mBtnInsurance = null;
    target.mTvOrderInfo = null;
    target.mTvOrderName = null;
    target.mIvOrder = null;
    target.mTvOrderStatus = null;
    target.mTvAddress = null;
    target.mTvCoverTitle = null;
    target.mRlayout = null;
  }
}
