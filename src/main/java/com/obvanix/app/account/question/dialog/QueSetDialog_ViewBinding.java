/*
 * Connects QueSetDialog's @BindView fields and its onViewClicked handler to views found in the
 * dialog, and removes that wiring in unbind. The one-argument constructor searches the window's
 * decor view, so the content view must be set before binding. Each required lookup throws if its
 * id is missing, naming the quoted field in the message. The two clickable panels are kept so
 * unbind can detach their listeners.
 */
package com.obvanix.app.account.question.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class QueSetDialog_ViewBinding implements Unbinder {
  private QueSetDialog target;

  /**
   * Holds the open panel so unbind can clear its click listener.
   */
  private View view2131298577;

  /**
   * Holds the close panel so unbind can clear its click listener.
   */
  private View view2131298573;

  @UiThread
  public QueSetDialog_ViewBinding(QueSetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueSetDialog_ViewBinding(final QueSetDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.popu_ques_setting_open, "field 'mOpen' and method 'onViewClicked'");
    target.mOpen = Utils.castView(view, R.id.popu_ques_setting_open, "field 'mOpen'", ColorLinearLayout.class);
    view2131298577 = view;
    // The debouncing listener drops a click that follows another too quickly, then forwards the
    // tapped view to onViewClicked, which tells the panels apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.popu_ques_setting_close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.popu_ques_setting_close, "field 'mClose'", ColorLinearLayout.class);
    view2131298573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views get no listeners here; QueSetDialog attaches its own after binding.
    target.mNextTxt = Utils.findRequiredViewAsType(source, R.id.popu_ques_setting_next_txt, "field 'mNextTxt'", TextView.class);
    target.mOperTop = Utils.findRequiredViewAsType(source, R.id.popu_ques_setting_oper_top, "field 'mOperTop'", ColorTextView.class);
    target.mOperBottom = Utils.findRequiredViewAsType(source, R.id.popu_ques_setting_oper_bottom, "field 'mOperBottom'", TextView.class);
    target.mCloseTop = Utils.findRequiredViewAsType(source, R.id.popu_ques_setting_close_top, "field 'mCloseTop'", ColorTextView.class);
    target.mCloseBottom = Utils.findRequiredViewAsType(source, R.id.popu_ques_setting_close_bottom, "field 'mCloseBottom'", TextView.class);
    target.dayGroup = Utils.findRequiredViewAsType(source, R.id.dialog_set_day_night_group, "field 'dayGroup'", RadioGroup.class);
    target.mCheck1 = Utils.findRequiredViewAsType(source, R.id.dialog_set_size1, "field 'mCheck1'", ImageView.class);
    target.mCheck2 = Utils.findRequiredViewAsType(source, R.id.dialog_set_size2, "field 'mCheck2'", ImageView.class);
    target.mCheck3 = Utils.findRequiredViewAsType(source, R.id.dialog_set_size3, "field 'mCheck3'", ImageView.class);
    target.isAutoBnt = Utils.findRequiredViewAsType(source, R.id.cb_auto_next, "field 'isAutoBnt'", CheckBox.class);
    target.mllTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mllTop'", LinearLayout.class);
    target.mllBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mllBottom'", LinearLayout.class);
    target.mllMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mllMain'", ColorLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueSetDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpen = null;
    target.mClose = null;
    target.mNextTxt = null;
    target.mOperTop = null;
    target.mOperBottom = null;
    target.mCloseTop = null;
    target.mCloseBottom = null;
    target.dayGroup = null;
    target.mCheck1 = null;
    target.mCheck2 = null;
    target.mCheck3 = null;
    target.isAutoBnt = null;
    target.mllTop = null;
    target.mllBottom = null;
    target.mllMain = null;

    // Detaching the listeners stops the panels from keeping a reference to the dialog after
    // unbind.
    view2131298577.setOnClickListener(null);
    view2131298577 = null;
    view2131298573.setOnClickListener(null);
    view2131298573 = null;
  }
}
