/*
 * Fills a VipInsuranceAdapter.ViewHolder's two view fields from a row by id, throwing if either is
 * missing or of another type. unbind clears them again, and a second unbind throws because the
 * target is already null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipInsuranceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipInsuranceAdapter.ViewHolder target;

  @UiThread
  public VipInsuranceAdapter$ViewHolder_ViewBinding(VipInsuranceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLSubject = Utils.findRequiredViewAsType(source, R.id.ll_subject, "field 'mLSubject'", LinearLayout.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipInsuranceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mLSubject = null;
    target.mTvText = null;
  }
}
