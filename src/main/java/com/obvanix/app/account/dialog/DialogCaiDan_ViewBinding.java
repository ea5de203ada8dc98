/*
 * Looks up the two image views of DialogCaiDan by id and assigns them to its fields. It wires no
 * clicks, because DialogCaiDan sets its own listeners. unbind nulls both fields and throws if
 * called twice.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogCaiDan_ViewBinding implements Unbinder {
  private DialogCaiDan target;

  @UiThread
  public DialogCaiDan_ViewBinding(DialogCaiDan target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogCaiDan_ViewBinding(DialogCaiDan target, View source) {
    this.target = target;

    // Both lookups fail fast if the layout lacks the id or uses another view type.
    target.ivCaiBg = Utils.findRequiredViewAsType(source, R.id.iv_cai_bg, "field 'ivCaiBg'", ImageView.class);
    target.ivCai = Utils.findRequiredViewAsType(source, R.id.iv_cai, "field 'ivCai'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCaiDan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCaiBg = null;
    target.ivCai = null;
  }
}
