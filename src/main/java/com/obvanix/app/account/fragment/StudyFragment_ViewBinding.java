/*
 * Connects a StudyFragment's view fields to the views of its inflated layout, and later releases
 * them. The constructor looks up each required id in the source view, casts it to the field's type
 * and stores it on the fragment. It also gives the study_tv_pai_hang view a debounced click that
 * calls the fragment's onViewClicked. unbind() undoes all of this once: it drops the target, nulls
 * every bound field and removes the click listener.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.count.BarLegendView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class StudyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null in unbind, which is how a second unbind is
   * detected.
   */
  private StudyFragment target;

  /**
   * Kept only so unbind can detach the click listener. The view itself is never stored on the
   * fragment.
   */
  private View studyTvPaiHangView;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field text names the culprit. The layout must therefore contain every id below with a
    // matching view class.
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.view_study_ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mLlToday = Utils.findRequiredViewAsType(source, R.id.view_study_ll_today, "field 'mLlToday'", LinearLayout.class);
    target.mTvTian = Utils.findRequiredViewAsType(source, R.id.study_tv_tian_value, "field 'mTvTian'", TextView.class);
    target.mTvPai = Utils.findRequiredViewAsType(source, R.id.study_tv_pai_value, "field 'mTvPai'", TextView.class);
    target.mTvShi = Utils.findRequiredViewAsType(source, R.id.study_tv_shi_value, "field 'mTvShi'", TextView.class);
    target.mTvHui = Utils.findRequiredViewAsType(source, R.id.study_tv_hui_value, "field 'mTvHui'", TextView.class);
    target.mTvJing = Utils.findRequiredViewAsType(source, R.id.study_tv_jing_value, "field 'mTvJing'", TextView.class);
    target.mTvLive = Utils.findRequiredViewAsType(source, R.id.study_tv_live_value, "field 'mTvLive'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.study_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.study_tv_vip_value, "field 'mTvVip'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.study_line_chart, "field 'mLineChart'", LineChart.class);
    target.barLegendView = Utils.findRequiredViewAsType(source, R.id.study_bar_legend, "field 'barLegendView'", BarLegendView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    // Looked up without a cast, because only setOnClickListener is needed. The quoted text names
    // the bound method in the error if the id is absent.
    studyTvPaiHangView = Utils.findRequiredView(source, R.id.study_tv_pai_hang, "method 'onViewClicked'");
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled and re-enabled on the next main-loop pass, so a fast double tap calls
    // onViewClicked once.
    studyTvPaiHangView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // Guards against a repeat call, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.mLlTime = null;
    target.mLlToday = null;
    target.mTvTian = null;
    target.mTvPai = null;
    target.mTvShi = null;
    target.mTvHui = null;
    target.mTvJing = null;
    target.mTvLive = null;
    target.mTvTime = null;
    target.mTvVip = null;
    target.mLineChart = null;
    target.barLegendView = null;
    target.mChart = null;
    target.mEmptyLoading = null;

    // Removing the listener drops the inner class, which captured the fragment, from the view.
    studyTvPaiHangView.setOnClickListener(null);
    studyTvPaiHangView = null;
  }
}
