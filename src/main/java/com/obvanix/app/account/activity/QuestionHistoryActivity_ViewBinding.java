/*
 * Binds the pager and tab strip of a QuestionHistoryActivity to views found by id under a root
 * view, which defaults to the window's decor view. Either lookup throws if its id is absent or of
 * the wrong type. unbind nulls both fields and may run only once.
 */
package com.obvanix.app.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class QuestionHistoryActivity_ViewBinding implements Unbinder {
  private QuestionHistoryActivity target;

  @UiThread
  public QuestionHistoryActivity_ViewBinding(QuestionHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionHistoryActivity_ViewBinding(QuestionHistoryActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_history, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.tab_layout_history, "field 'mSelectItemView'", SelectItemsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionHistoryActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
  }
}
