/*
 * Connects a VipStudyFragment's view fields to the views of its inflated layout, and releases them
 * later. The constructor finds each required id in the source view, casts it to the field's type
 * and stores it on the fragment: charts, the legend, the loading view, the study info texts, the
 * close icon, the progress ring and the scroll view. It also sends debounced clicks on
 * study_tv_pai_hang to the fragment's onViewClicked. unbind() runs once, clearing the target,
 * every bound field and the click listener, and throws on a second call.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.count.BarLegendView;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class VipStudyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is nulled by unbind, and the null marks the binding as already
   * cleared.
   */
  private VipStudyFragment target;

  /**
   * Held only so unbind can remove its listener, because the fragment has no field for it.
   */
  private View studyTvPaiHangView;

  @UiThread
  public VipStudyFragment_ViewBinding(final VipStudyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the named class, quoting the field
    // in the message. Every id listed must therefore exist in the layout.
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.view_study_ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mLlToday = Utils.findRequiredViewAsType(source, R.id.view_study_ll_today, "field 'mLlToday'", LinearLayout.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.study_line_chart, "field 'mLineChart'", LineChart.class);
    target.barLegendView = Utils.findRequiredViewAsType(source, R.id.study_bar_legend, "field 'barLegendView'", BarLegendView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mTvStudyInfo = Utils.findRequiredViewAsType(source, R.id.tv_study_info, "field 'mTvStudyInfo'", TextView.class);
    target.fuMineTvJihua = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua, "field 'fuMineTvJihua'", TextView.class);
    target.fuTvJihuaTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua_title, "field 'fuTvJihuaTitle'", TextView.class);
    // The cast to CircleProgressBar requires the layout to declare that custom class for this id.
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.my_vip_circleprogressbar, "field 'circleProgressBar'", CircleProgressBar.class);
    target.fuMineTvYishou = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou, "field 'fuMineTvYishou'", TextView.class);
    target.fuTvYiShouTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou_title, "field 'fuTvYiShouTitle'", TextView.class);
    target.mIvStudyCLose = Utils.findRequiredViewAsType(source, R.id.iv_study_close, "field 'mIvStudyCLose'", ImageView.class);
    target.mLinearInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'mLinearInfo'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.studyTvDayTitle = Utils.findRequiredViewAsType(source, R.id.study_tv_day_title, "field 'studyTvDayTitle'", TextView.class);
    target.studyTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.study_tv_time_title, "field 'studyTvTimeTitle'", TextView.class);
    // Looked up as a plain View, since only a click listener is attached.
    studyTvPaiHangView = Utils.findRequiredView(source, R.id.study_tv_pai_hang, "method 'onViewClicked'");
    // The debouncing listener drops repeat clicks until the current one has been handled and
    // re-enabled on the next main-loop pass.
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
    VipStudyFragment target = this.target;
    // Makes a repeated unbind fail fast instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before its fields are cleared.
    this.target = null;

    target.mLlTime = null;
    target.mLlToday = null;
    target.mLineChart = null;
    target.barLegendView = null;
    target.mChart = null;
    target.mEmptyLoading = null;
    target.mTvStudyInfo = null;
    target.fuMineTvJihua = null;
    target.fuTvJihuaTitle = null;
    target.circleProgressBar = null;
    target.fuMineTvYishou = null;
    target.fuTvYiShouTitle = null;
    target.mIvStudyCLose = null;
    target.mLinearInfo = null;
    target.mScrollView = null;
    target.studyTvDayTitle = null;
    target.studyTvTimeTitle = null;

    // Removing the listener releases the anonymous class, which holds the fragment.
    studyTvPaiHangView.setOnClickListener(null);
    studyTvPaiHangView = null;
  }
}
