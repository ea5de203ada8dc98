/*
 * Binds the adapter row holder's three view fields to views found by id in the row view, and nulls
 * them again on unbind. The constructor must run before unbind, and unbind may run only once: a
 * second call finds the target already cleared and throws.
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

public class WorkPaperDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkPaperDetailAdapter.ViewHolder target;

  @UiThread
  public WorkPaperDetailAdapter$ViewHolder_ViewBinding(WorkPaperDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has another type, and the quoted field
    // name appears in that error message.
    target.paperLayoutItem = Utils.findRequiredViewAsType(source, R.id.paper_detail_item, "field 'paperLayoutItem'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPaperDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any repeat call fails at the check above.
    this.target = null;

    target.paperLayoutItem = null;
    target.tvName = null;
    target.tvScore = null;
  }
}
