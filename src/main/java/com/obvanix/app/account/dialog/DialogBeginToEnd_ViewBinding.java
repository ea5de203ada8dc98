/*
 * Wires DialogBeginToEnd's annotated fields and its click handler to the inflated views, in the
 * form that ButterKnife.bind looks up for that class. The constructor fills the three wheels, the
 * title, the container and both buttons, and sends clicks on both buttons to the target's onClick.
 * unbind reverses this and may run only once.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyWheelView;

public class DialogBeginToEnd_ViewBinding implements Unbinder {
  private DialogBeginToEnd target;

  private View view2131296663;

  private View view2131296653;

  @UiThread
  public DialogBeginToEnd_ViewBinding(DialogBeginToEnd target) {
    // With no root given, the lookups search the dialog window's decor view, so the content view
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogBeginToEnd_ViewBinding(final DialogBeginToEnd target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, rather than
    // leaving a null field.
    target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheelView'", MyWheelView.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheelView'", MyWheelView.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheelView'", MyWheelView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTvTitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'mContainer'", LinearLayout.class);
    // The button views are kept in fields so that unbind can detach their click listeners.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive' and method 'onClick'");
    target.mBtnPositive = Utils.castView(view, R.id.btn_positive, "field 'mBtnPositive'", TextView.class);
    view2131296663 = view;
    // The debouncing wrapper forwards to onClick, so both buttons share one handler that
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view2131296653 = view;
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
    DialogBeginToEnd target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearWheelView = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.mTvTitle = null;
    target.mContainer = null;
    target.mBtnPositive = null;
    target.mBtnCancel = null;

    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
