/*
 * Connects ExamSubjecAdapter.ViewHolder to its row layout. The constructor finds the subject text
 * view in the given row and stores it in the holder, and unbind clears it again. Unbind may run
 * only once per binding, and a second call throws.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamSubjecAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamSubjecAdapter.ViewHolder target;

  @UiThread
  public ExamSubjecAdapter$ViewHolder_ViewBinding(ExamSubjecAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamSubjecAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
  }
}
