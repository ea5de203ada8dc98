/*
 * Connects DialogOverdueTime's title and message fields and its positive button's click to
 * onViewClicked, and undoes all three on unbind. Lookups throw when a required id is missing from
 * the source view.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogOverdueTime_ViewBinding implements Unbinder {
  private DialogOverdueTime target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewPositive;

  @UiThread
  public DialogOverdueTime_ViewBinding(DialogOverdueTime target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogOverdueTime_ViewBinding(final DialogOverdueTime target, View source) {
    this.target = target;

    View view;
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_button_positive, "method 'onViewClicked'");
    viewPositive = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOverdueTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitile = null;
    target.tvMessage = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
  }
}
