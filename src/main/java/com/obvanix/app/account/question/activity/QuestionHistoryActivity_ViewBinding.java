/*
 * Binds the activity's pager and tab strip fields to views found by id, and clears them again on
 * unbind.
 */
package com.obvanix.app.account.question.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class QuestionHistoryActivity_ViewBinding implements Unbinder {
  private QuestionHistoryActivity target;

  @UiThread
  public QuestionHistoryActivity_ViewBinding(QuestionHistoryActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionHistoryActivity_ViewBinding(QuestionHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.item_select, "field 'mSelectItemView'", SelectItemsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionHistoryActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
  }
}
