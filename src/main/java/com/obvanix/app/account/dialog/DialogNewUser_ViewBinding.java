/*
 * Fills the three view fields of DialogNewUser from a root view and clears them again on unbind.
 * The one-argument constructor searches the dialog window's decor view. Each lookup throws if the
 * id is absent or the view is of the wrong type.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogNewUser_ViewBinding implements Unbinder {
  private DialogNewUser target;

  @UiThread
  public DialogNewUser_ViewBinding(DialogNewUser target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogNewUser_ViewBinding(DialogNewUser target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'mTvContent'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.dialog_tv_close, "field 'btnClose'", Button.class);
    target.layoutCouponList = Utils.findRequiredViewAsType(source, R.id.layout_coupon_list, "field 'layoutCouponList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNewUser target = this.target;
    // A second unbind throws because target is nulled the first time, so unbinding works once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.btnClose = null;
    target.layoutCouponList = null;
  }
}
