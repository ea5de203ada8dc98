/*
 * ButterKnife binding for QuestionTitleView that finds the ImageTextView title and the picture
 * layout by id and assigns them to its fields; unbind nulls both.
 */
package com.obvanix.app.account.question.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QuestionTitleView_ViewBinding implements Unbinder {
  private QuestionTitleView target;

  @UiThread
  public QuestionTitleView_ViewBinding(QuestionTitleView target) {
    // With one argument the view itself is searched as the source, matching a view that inflated
    // its own layout into itself.
    this(target, target);
  }

  @UiThread
  public QuestionTitleView_ViewBinding(QuestionTitleView target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_question_title, "field 'mTvTitle'", ImageTextView.class);
    target.mLinearImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'mLinearImages'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionTitleView target = this.target;
    // Calling unbind twice throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLinearImages = null;
  }
}
