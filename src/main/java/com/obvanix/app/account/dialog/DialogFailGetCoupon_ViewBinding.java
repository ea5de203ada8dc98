/*
 * Links DialogFailGetCoupon to its message view. The constructor looks up that view from the
 * window's decor view and assigns it, and unbind clears it.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogFailGetCoupon_ViewBinding implements Unbinder {
  private DialogFailGetCoupon target;

  @UiThread
  public DialogFailGetCoupon_ViewBinding(DialogFailGetCoupon target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogFailGetCoupon_ViewBinding(DialogFailGetCoupon target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or it is not a TextView.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFailGetCoupon target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
