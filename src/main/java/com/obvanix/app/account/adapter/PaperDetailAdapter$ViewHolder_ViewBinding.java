/*
 * Connects PaperDetailAdapter.ViewHolder to its row layout: the constructor finds the item
 * container and the name, count and score text views by ID and assigns them to the holder, while
 * unbind sets all four back to null and drops the holder reference.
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

public class PaperDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaperDetailAdapter.ViewHolder target;

  @UiThread
  public PaperDetailAdapter$ViewHolder_ViewBinding(PaperDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw when an ID is missing or the view is not of the requested type.
    target.paperLayoutItem = Utils.findRequiredViewAsType(source, R.id.paper_detail_item, "field 'paperLayoutItem'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperDetailAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paperLayoutItem = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvScore = null;
  }
}
