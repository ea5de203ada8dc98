/*
 * Connects AnswerReportFragment's three view fields to views found in a source view, and sets them
 * back to null on unbind. The constructor fills each field by id with
 * Utils.findRequiredViewAsType. The quoted field name is what that call puts in the error it
 * raises when a view is missing or has the wrong type.
 */
package com.obvanix.app.account.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleProgressBar;

public class AnswerReportFragment_ViewBinding implements Unbinder {
  private AnswerReportFragment target;

  @UiThread
  public AnswerReportFragment_ViewBinding(AnswerReportFragment target, View source) {
    this.target = target;

    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.my_vip_circleprogressbar, "field 'circleProgressBar'", CircleProgressBar.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.report_upload_time, "field 'reportTime'", TextView.class);
    target.costTime = Utils.findRequiredViewAsType(source, R.id.answer_cost_time, "field 'costTime'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException. Nulling the fields
   * drops the fragment's references to the views while the fragment itself may live on.
   */
  @Override
  @CallSuper
  public void unbind() {
    AnswerReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgressBar = null;
    target.reportTime = null;
    target.costTime = null;
  }
}
