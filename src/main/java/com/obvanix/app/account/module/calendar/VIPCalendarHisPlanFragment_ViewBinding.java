/*
 * Connects the fragment's annotated fields and its click handler to the inflated layout. The
 * constructor finds each required view by id, casts it into the fragment's field, and gives the
 * three clickable views a debounced listener that calls onViewClicked. Those three views are kept
 * so unbind can detach their listeners. unbind clears the target first, so a second call throws.
 */
package com.obvanix.app.account.module.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class VIPCalendarHisPlanFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the bindings as already cleared.
   */
  private VIPCalendarHisPlanFragment target;

  /**
   * These are held only so that unbind can remove their click listeners.
   */
  private View timeView;
  private View todayView;
  private View todayLayoutView;

  @UiThread
  public VIPCalendarHisPlanFragment_ViewBinding(final VIPCalendarHisPlanFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.vip_calendar_time, "field 'mTime' and method 'onViewClicked'");
    target.mTime = Utils.castView(view, R.id.vip_calendar_time, "field 'mTime'", TextView.class);
    timeView = view;
    // The debouncing listener ignores further taps that arrive in quick succession, so one tap
    // leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.vip_calendar_calendar, "field 'mCalendar'", CalendarView.class);
    target.ll_plan_view = Utils.findRequiredViewAsType(source, R.id.ll_plan_view, "field 'll_plan_view'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.vip_calendar_loading, "field 'mLoading'", LoadingEmptyView.class);
    view = Utils.findRequiredView(source, R.id.vip_calendar_today, "field 'mToday' and method 'onViewClicked'");
    target.mToday = Utils.castView(view, R.id.vip_calendar_today, "field 'mToday'", TextView.class);
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.vip_calendar_calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.vip_calendar_today_layout, "field 'mTodayLayout' and method 'onViewClicked'");
    target.mTodayLayout = Utils.castView(view, R.id.vip_calendar_today_layout, "field 'mTodayLayout'", RelativeLayout.class);
    todayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPCalendarHisPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so that the fragment keeps no reference to the released views.
    target.mTime = null;
    target.mCalendar = null;
    target.ll_plan_view = null;
    target.mLoading = null;
    target.mToday = null;
    target.mCalendarLayout = null;
    target.mTodayLayout = null;

    // Removing the listeners drops their references back to the fragment.
    timeView.setOnClickListener(null);
    timeView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    todayLayoutView.setOnClickListener(null);
    todayLayoutView = null;
  }
}
