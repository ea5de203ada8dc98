/*
 * Wires VIPCalendarFragment's annotated fields to views in the given layout and sends clicks on
 * the title, today label, today layout and hide-me icon to its onViewClicked. Binding happens once
 * in the constructor, and unbind reverses it by clearing the fields and listeners.
 */
package com.obvanix.app.account.module.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * The fragment keeps this object from ButterKnife.bind and calls unbind on it; afterwards the
 * fragment's view fields are null.
 */
public class VIPCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses this to reject a second call.
   */
  private VIPCalendarFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment's fields
   * are cleared.
   */
  private View timeView;
  private View todayView;
  private View hideMeView;
  private View todayLayoutView;

  @UiThread
  public VIPCalendarFragment_ViewBinding(final VIPCalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id;
    // castView then checks the type.
    view = Utils.findRequiredView(source, R.id.vip_calendar_time, "field 'mTime' and method 'onViewClicked'");
    target.mTime = Utils.castView(view, R.id.vip_calendar_time, "field 'mTime'", TextView.class);
    timeView = view;
    // A debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.vip_calendar_calendar, "field 'mCalendar'", CalendarView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.vip_calendar_listview, "field 'mListview'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.vip_calendar_loading, "field 'mLoading'", LoadingEmptyView.class);
    view = Utils.findRequiredView(source, R.id.vip_calendar_today, "field 'mToday' and method 'onViewClicked'");
    target.mToday = Utils.castView(view, R.id.vip_calendar_today, "field 'mToday'", TextView.class);
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_calendar_hide_me, "field 'mHideMe' and method 'onViewClicked'");
    target.mHideMe = Utils.castView(view, R.id.vip_calendar_hide_me, "field 'mHideMe'", ImageView.class);
    hideMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.vip_calendar_calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.vip_calendar_today_layout, "field 'mTodayLayout' and method 'onViewClicked'");
    target.mTodayLayout = Utils.castView(view, R.id.vip_calendar_today_layout, "field 'mTodayLayout'", RelativeLayout.class);
    todayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPCalendarFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mCalendar = null;
    target.mListview = null;
    target.mLoading = null;
    target.mToday = null;
    target.mHideMe = null;
    target.mCalendarLayout = null;
    target.mTodayLayout = null;

    // Detaching the listeners stops the views from holding the fragment through their click
    // callbacks.
    timeView.setOnClickListener(null);
    timeView = null;
    todayView.setOnClickListener(null);
    todayView = null;
    hideMeView.setOnClickListener(null);
    hideMeView = null;
    todayLayoutView.setOnClickListener(null);
    todayLayoutView = null;
  }
}
