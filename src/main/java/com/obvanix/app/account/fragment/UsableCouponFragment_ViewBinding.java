/*
 * Connects UsableCouponFragment's annotated fields to the views in its inflated layout and later
 * releases them. The constructor looks up each required view by id and assigns it to the matching
 * field. unbind sets all the same fields back to null, and it may run only once per binding.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class UsableCouponFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private UsableCouponFragment target;

  @UiThread
  public UsableCouponFragment_ViewBinding(UsableCouponFragment target, View source) {
    this.target = target;

    // Looks up the view by id and casts it to the given class; the field description names the
    // field in the error raised when the view is missing.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.coupon_top_editText, "field 'editText'", EditText.class);
    target.duiBtn = Utils.findRequiredViewAsType(source, R.id.layout_coupon_btn, "field 'duiBtn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mTvCouponInfo = Utils.findRequiredViewAsType(source, R.id.tv_coupon_info, "field 'mTvCouponInfo'", TextView.class);
    target.mBtnCoupon = Utils.findRequiredViewAsType(source, R.id.btn_coupon, "field 'mBtnCoupon'", Button.class);
    target.mLinearCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLinearCenter'", LinearLayout.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.layout_usable_btn, "field 'mBtnSave'", Button.class);
    target.mTvNeedInfo = Utils.findRequiredViewAsType(source, R.id.tv_needinfo, "field 'mTvNeedInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsableCouponFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call is detected even if a later
    // step fails.
    this.target = null;

    target.refreshLayout = null;
    target.editText = null;
    target.duiBtn = null;
    target.recyclerView = null;
    target.mEmptyLoading = null;
    target.mTvCouponInfo = null;
    target.mBtnCoupon = null;
    target.mLinearCenter = null;
    target.mBtnSave = null;
    target.mTvNeedInfo = null;
  }
}
