/*
 * Binds the views of one ExamPointAdapter row into its ViewHolder fields, and releases them again.
 * The constructor looks up each view by id in the row's view and checks its type, so a missing id
 * or a wrong view class fails when the holder is built rather than later. unbind clears the
 * holder's fields and its own reference to the holder, so it can succeed only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;

public class ExamPointAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamPointAdapter.ViewHolder target;

  @UiThread
  public ExamPointAdapter$ViewHolder_ViewBinding(ExamPointAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView; the quoted field name only labels that error.
    target.tvPointTitle = Utils.findRequiredViewAsType(source, R.id.tv_point_title, "field 'tvPointTitle'", TextView.class);
    target.tvPointState = Utils.findRequiredViewAsType(source, R.id.tv_point_state, "field 'tvPointState'", TextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.top_line, "field 'mViewTop'");
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    target.imLine1 = Utils.findRequiredView(source, R.id.line1, "field 'imLine1'");
    target.imLine2 = Utils.findRequiredView(source, R.id.line2, "field 'imLine2'");
    target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", ColorLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamPointAdapter.ViewHolder target = this.target;
    // The first call nulled target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointTitle = null;
    target.tvPointState = null;
    target.mViewTop = null;
    target.arrowImg = null;
    target.imLine1 = null;
    target.imLine2 = null;
    target.nodeContainer = null;
  }
}
