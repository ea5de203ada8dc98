/*
 * Fills the question text, answer text and option container fields of an AnswerAdapter row holder
 * from its view, and clears them on unbind.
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

public class AnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerAdapter.ViewHolder target;

  @UiThread
  public AnswerAdapter$ViewHolder_ViewBinding(AnswerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a different view class.
    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'textName'", TextView.class);
    target.textAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'textAnswer'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.textAnswer = null;
    target.llContent = null;
  }
}
