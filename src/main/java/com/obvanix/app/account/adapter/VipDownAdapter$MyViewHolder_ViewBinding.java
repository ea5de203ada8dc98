/*
 * Fills the five view fields of a VipDownAdapter.MyViewHolder from an inflated item layout, and
 * clears them again on unbind. The constructor looks up each child view by id. ButterKnife's Utils
 * throws if a view is missing or has another type. Unbind may run only once: a second call finds
 * the target already null and throws.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipDownAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VipDownAdapter.MyViewHolder target;

  @UiThread
  public VipDownAdapter$MyViewHolder_ViewBinding(VipDownAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mTvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'mTvCaption'", TextView.class);
    target.mTvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'mTvQuantity'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'mView'", RelativeLayout.class);
    target.mRightClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mRightClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDownAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call is caught by
    // the check above.
    this.target = null;

    target.mTvCaption = null;
    target.mTvQuantity = null;
    target.mProgress = null;
    target.mView = null;
    target.mRightClick = null;
  }
}
