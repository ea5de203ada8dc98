/*
 * Connects QueTimeDialog's three @BindView fields to views in the dialog and clears them in
 * unbind. With no click bindings, unbind only nulls the fields. Each required lookup throws if its
 * id is missing from the chosen day or night layout.
 */
package com.obvanix.app.account.question.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueTimeDialog_ViewBinding implements Unbinder {
  private QueTimeDialog target;

  @UiThread
  public QueTimeDialog_ViewBinding(QueTimeDialog target) {
    // The decor view holds the content set in QueTimeDialog's constructor, which binds only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueTimeDialog_ViewBinding(QueTimeDialog target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.tv_dialog_button, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueTimeDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.btnOk = null;
  }
}
