/*
 * Binds the name, count and two button fields of a CollectOrErrorAdapter.ViewHolder to their views
 * in an item layout and clears them on unbind. Every id must exist under source with the expected
 * type. unbind can run only once, since it nulls target and throws when target is already null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CollectOrErrorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollectOrErrorAdapter.ViewHolder target;

  @UiThread
  public CollectOrErrorAdapter$ViewHolder_ViewBinding(CollectOrErrorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Both button ids must resolve to Button views, or the cast check throws.
    target.btnChakan = Utils.findRequiredViewAsType(source, R.id.btn_chakan, "field 'btnChakan'", Button.class);
    target.btnShuati = Utils.findRequiredViewAsType(source, R.id.btn_shuati, "field 'btnShuati'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectOrErrorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
    target.btnChakan = null;
    target.btnShuati = null;
  }
}
