/*
 * Links DialogExamTime to its views. It sets the container field and gives the cancel and confirm
 * views click listeners that pass the view to the dialog's onClick, which tells them apart by id.
 * unbind drops the target, clears the field and removes both listeners.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogExamTime_ViewBinding implements Unbinder {
  private DialogExamTime target;

  private View view2131296653;

  private View view2131296663;

  @UiThread
  public DialogExamTime_ViewBinding(DialogExamTime target) {
    // Uses the window's decor view as the root, so lookups cover the whole dialog content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogExamTime_ViewBinding(final DialogExamTime target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or it is not a LinearLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'mContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_tv_cancel, "method 'onClick'");
    view2131296653 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_tv_sure, "method 'onClick'");
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogExamTime target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;

    // Detaching the listeners stops the views from holding the dialog.
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
  }
}
