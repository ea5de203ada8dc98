/*
 * Looks up DialogZuanCome's two image views inside the view passed in, which onCreateView supplies
 * as the inflated layout, and sets them back to null in unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogZuanCome_ViewBinding implements Unbinder {
  private DialogZuanCome target;

  @UiThread
  public DialogZuanCome_ViewBinding(DialogZuanCome target, View source) {
    this.target = target;

    // Either lookup throws if the layout lacks the id or holds another view type under it.
    target.ivCaiBg = Utils.findRequiredViewAsType(source, R.id.iv_cai_bg, "field 'ivCaiBg'", ImageView.class);
    target.ivCai = Utils.findRequiredViewAsType(source, R.id.iv_cai, "field 'ivCai'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogZuanCome target = this.target;
    // Unbinding twice throws; the first call drops the link to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCaiBg = null;
    target.ivCai = null;
  }
}
