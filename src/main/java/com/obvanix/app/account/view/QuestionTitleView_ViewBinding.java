/*
 * Binding class for QuestionTitleView. It looks up the title view and the image container by ID
 * and assigns them to the view's fields. unbind clears those fields and the stored target, and
 * calling it a second time throws IllegalStateException.
 */
package com.obvanix.app.account.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QuestionTitleView_ViewBinding implements Unbinder {
  private QuestionTitleView target;

  @UiThread
  public QuestionTitleView_ViewBinding(QuestionTitleView target) {
    // Uses the view itself as the place to search for child views.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLinearImages = null;
  }
}
