/*
 * Connects the single answer button of an AnswerCheckBntAdapter row holder to its view and clears
 * it on unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AnswerCheckBntAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerCheckBntAdapter.ViewHolder target;

  @UiThread
  public AnswerCheckBntAdapter$ViewHolder_ViewBinding(AnswerCheckBntAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks answer_bnt or the view there is not a Button.
    target.answerBnt = Utils.findRequiredViewAsType(source, R.id.answer_bnt, "field 'answerBnt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCheckBntAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, as target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerBnt = null;
  }
}
