/*
 * Binds ten views of a DialogBegin to its fields: six wheels (year, month, day, hour, min,
 * subject), the title, the container, and the positive and cancel buttons. Clicks on both buttons
 * are routed to the target's onClick. The binding follows the same lookup, listener and teardown
 * order as the other dialog bindings, so the target must already have its content view set. unbind
 * nulls every bound field, detaches both click listeners and drops its reference to the target,
 * which makes any later unbind call throw.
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

public class DialogBegin_ViewBinding implements Unbinder {
  private DialogBegin target;

  private View view2131296663;

  private View view2131296653;

  @UiThread
  public DialogBegin_ViewBinding(DialogBegin target) {
    // Uses the dialog window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogBegin_ViewBinding(final DialogBegin target, View source) {
    this.target = target;

    View view;
    target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheelView'", MyWheelView.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheelView'", MyWheelView.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheelView'", MyWheelView.class);
    // The hour, min and subject wheels are required as well, so the layout used by DialogBegin
    // must contain all three ids or binding fails.
    target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.hour_wheel, "field 'hourWheelView'", MyWheelView.class);
    target.minWheelView = Utils.findRequiredViewAsType(source, R.id.min_wheel, "field 'minWheelView'", MyWheelView.class);
    target.subjectWheelView = Utils.findRequiredViewAsType(source, R.id.subject_wheel, "field 'subjectWheelView'", MyWheelView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTvTitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive' and method 'onClick'");
    target.mBtnPositive = Utils.castView(view, R.id.btn_positive, "field 'mBtnPositive'", TextView.class);
    view2131296663 = view;
    // Positive and cancel clicks both go to onClick, which has to tell them apart by view id.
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
    DialogBegin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearWheelView = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.hourWheelView = null;
    target.minWheelView = null;
    target.subjectWheelView = null;
    target.mTvTitle = null;
    target.mContainer = null;
    target.mBtnPositive = null;
    target.mBtnCancel = null;

    // Listeners are removed from the stored button views, so those views no longer hold the
    // anonymous listeners that reference the target.
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
  }
}
