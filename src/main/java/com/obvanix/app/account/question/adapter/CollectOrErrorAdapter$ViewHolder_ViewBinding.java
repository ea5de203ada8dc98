/*
 * Binds the name and count labels and the two action buttons of a collected or wrong-question row
 * holder by view id, and sets all four fields to null on unbind.
 */
package com.obvanix.app.account.question.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CollectOrErrorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectOrErrorAdapter.ViewHolder target;

  @UiThread
  public CollectOrErrorAdapter$ViewHolder_ViewBinding(CollectOrErrorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Each lookup throws if its id is missing from the row layout or if the view found has another
    // type.
    target.btnChakan = Utils.findRequiredViewAsType(source, R.id.btn_chakan, "field 'btnChakan'", Button.class);
    target.btnShuati = Utils.findRequiredViewAsType(source, R.id.btn_shuati, "field 'btnShuati'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectOrErrorAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
    target.btnChakan = null;
    target.btnShuati = null;
  }
}
