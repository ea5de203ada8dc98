/*
 * Binds MyTimerFragment's six @BindView fields to views looked up by id in the inflated layout,
 * and clears them again in unbind. The constructor runs during ButterKnife.bind in onCreateView.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MyTimerFragment_ViewBinding implements Unbinder {
  private MyTimerFragment target;

  @UiThread
  public MyTimerFragment_ViewBinding(MyTimerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time and not at first use.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_count_down_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_count_down_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_count_down_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_count_down_second, "field 'tvSecond'", TextView.class);
    target.tvMilliSecond = Utils.findRequiredViewAsType(source, R.id.tv_count_down_millisecond, "field 'tvMilliSecond'", TextView.class);
    target.llMillisecond = Utils.findRequiredViewAsType(source, R.id.ll_millisecond, "field 'llMillisecond'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTimerFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvMilliSecond = null;
    target.llMillisecond = null;
  }
}
