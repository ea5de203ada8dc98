/*
 * Wires AddExamScheduleActivity's annotated fields and click handler to views in its layout, and
 * releases them again. The constructor looks up each required view by id and stores it in the
 * activity's field. It then attaches a debouncing listener to all eight clickable views, and each
 * of these forwards to the single onClick, which switches on the view id. unbind reverses this by
 * clearing the fields and detaching the listeners.
 */
package com.obvanix.app.account.activity.exam;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * Keeps the target and every view that has a listener, so that unbind can detach exactly those
 * views.
 */
public class AddExamScheduleActivity_ViewBinding implements Unbinder {
  private AddExamScheduleActivity target;

  private View viewBtnConfirm;

  private View viewQueryTime;

  private View viewSelectExam;

  private View viewExamYear;

  private View viewKaoqu;

  private View viewBmTime;

  private View viewPrintTime;

  private View viewExamTime;

  @UiThread
  public AddExamScheduleActivity_ViewBinding(AddExamScheduleActivity target) {
    // Binding to the activity uses its window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExamScheduleActivity_ViewBinding(final AddExamScheduleActivity target, View source) {
    this.target = target;

    View view;
    // btn_confirm is both an injected field and a click source, so it is looked up once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so double taps do not open a dialog or send the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the message names the field.
    target.mTvExamName = Utils.findRequiredViewAsType(source, R.id.tv_selectexam, "field 'mTvExamName'", TextView.class);
    target.mTvExamYear = Utils.findRequiredViewAsType(source, R.id.tv_examyear, "field 'mTvExamYear'", TextView.class);
    target.mTvKaoqu = Utils.findRequiredViewAsType(source, R.id.tv_kaoqu, "field 'mTvKaoqu'", TextView.class);
    target.mTvBmTime = Utils.findRequiredViewAsType(source, R.id.tv_bmtime, "field 'mTvBmTime'", TextView.class);
    target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_zkztime, "field 'mTvPrintTime'", TextView.class);
    target.mTvQueryTime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'mTvQueryTime'", TextView.class);
    target.mLinearExam = Utils.findRequiredViewAsType(source, R.id.linear_exam, "field 'mLinearExam'", LinearLayout.class);
    // Click-only views are not stored in the activity; they are kept here only so their listeners
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.rl_querytime, "method 'onClick'");
    viewQueryTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_selectexam, "method 'onClick'");
    viewSelectExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_examyear, "method 'onClick'");
    viewExamYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kaoqu, "method 'onClick'");
    viewKaoqu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bmtime, "method 'onClick'");
    viewBmTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zkztime, "method 'onClick'");
    viewPrintTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exam_time, "method 'onClick'");
    viewExamTime = view;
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
    AddExamScheduleActivity target = this.target;
    // A second unbind fails fast, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and dropping the target lets the views and the activity
    // be released independently.
    target.mBtnConfirm = null;
    target.mTvExamName = null;
    target.mTvExamYear = null;
    target.mTvKaoqu = null;
    target.mTvBmTime = null;
    target.mTvPrintTime = null;
    target.mTvQueryTime = null;
    target.mLinearExam = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener classes.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewQueryTime.setOnClickListener(null);
    viewQueryTime = null;
    viewSelectExam.setOnClickListener(null);
    viewSelectExam = null;
    viewExamYear.setOnClickListener(null);
    viewExamYear = null;
    viewKaoqu.setOnClickListener(null);
    viewKaoqu = null;
    viewBmTime.setOnClickListener(null);
    viewBmTime = null;
    viewPrintTime.setOnClickListener(null);
    viewPrintTime = null;
    viewExamTime.setOnClickListener(null);
    viewExamTime = null;
  }
}
