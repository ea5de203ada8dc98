/*
 * Binds the time dialog's title and content text views and its confirm button, looking each up in
 * the window's decor view and requiring the exact view type. Unbinding nulls all three fields.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueTimeDialog_ViewBinding implements Unbinder {
  private QueTimeDialog target;

  @UiThread
  public QueTimeDialog_ViewBinding(QueTimeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueTimeDialog_ViewBinding(QueTimeDialog target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", TextView.class);
    // The button field is bound to the tv_dialog_button id, and the view there must be a Button.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.tv_dialog_button, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueTimeDialog target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.btnOk = null;
  }
}
