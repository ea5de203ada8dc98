/*
 * Connects DialogSleepTime's annotated fields to views from the dialog's layout and routes its
 * positive and negative buttons to its onClick. The one-argument constructor looks the views up in
 * the window's decor view, so the content view must be set first. unbind reverses the work: it
 * clears the fields and detaches both click listeners, and it may run only once.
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

public class DialogSleepTime_ViewBinding implements Unbinder {
  private DialogSleepTime target;

  /**
   * Kept so that unbind can remove the positive button's listener.
   */
  private View view2131296663;

  /**
   * Kept so that unbind can remove the negative button's listener.
   */
  private View view2131296653;

  @UiThread
  public DialogSleepTime_ViewBinding(DialogSleepTime target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSleepTime_ViewBinding(final DialogSleepTime target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing or has the wrong
    // type.
    target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheelView'", MyWheelView.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheelView'", MyWheelView.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheelView'", MyWheelView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTvTitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_positive, "field 'mBtnPositive' and method 'onClick'");
    target.mBtnPositive = Utils.castView(view, R.id.tv_positive, "field 'mBtnPositive'", TextView.class);
    view2131296663 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.tv_negative, "field 'mBtnCancel'", TextView.class);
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
    DialogSleepTime target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearWheelView = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.mTvTitle = null;
    target.mContainer = null;
    target.mBtnPositive = null;
    target.mBtnCancel = null;

    // Clearing the listeners stops the views from holding the dialog through these anonymous
    // classes.
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
