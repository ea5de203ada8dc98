/*
 * Connects ExamineAdapter.ViewHolder, the unselected-subject row, to its layout by finding the
 * subject text view in the row and storing it in the holder.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamineAdapter.ViewHolder target;

  @UiThread
  public ExamineAdapter$ViewHolder_ViewBinding(ExamineAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'mTvSubName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineAdapter.ViewHolder target = this.target;
    // Clearing the target first makes any later unbind call fail with the exception above instead
    // of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubName = null;
  }
}
