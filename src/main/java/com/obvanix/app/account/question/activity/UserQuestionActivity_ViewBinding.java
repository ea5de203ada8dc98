/*
 * Wires the three question rows of UserQuestionActivity to its onClick method and removes those
 * listeners again on unbind. Views are looked up under the given root. For the one-argument
 * constructor that root is the activity window's decor view, so the layout must already be set.
 * Utils.findRequiredView fails when an id is absent from the layout.
 */
package com.obvanix.app.account.question.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class UserQuestionActivity_ViewBinding implements Unbinder {
  private UserQuestionActivity target;

  /**
   * Each row view is kept so unbind can detach its listener later.
   */
  private View view2131297887;
  private View view2131297888;
  private View view2131297889;

  @UiThread
  public UserQuestionActivity_ViewBinding(UserQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserQuestionActivity_ViewBinding(final UserQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mine_rl_question_collect, "method 'onClick'");
    view2131297887 = view;
    // DebouncingOnClickListener ignores clicks until it is re-enabled on the main thread, so a
    // fast double tap does not start the target activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_question_error, "method 'onClick'");
    view2131297888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_question_history, "method 'onClick'");
    view2131297889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here instead of touching views whose fields were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous listeners, and with them the views' references to
    // the activity.
    view2131297887.setOnClickListener(null);
    view2131297887 = null;
    view2131297888.setOnClickListener(null);
    view2131297888 = null;
    view2131297889.setOnClickListener(null);
    view2131297889 = null;
  }
}
