/*
 * Connects CourseEvaluateFragment's view fields to the views with matching ids in a given layout,
 * and routes clicks on the intro image to onViewClicked. The constructor assigns every field and
 * unbind releases them all, so the two must run in that order and unbind only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RatingColorView;
import com.obvanix.app.account.view.SelectItemsView;

public class CourseEvaluateFragment_ViewBinding implements Unbinder {
  private CourseEvaluateFragment target;

  /**
   * Keeps the clickable view so unbind can still remove its listener after the fragment's field
   * has been cleared.
   */
  private View view2131297114;

  @UiThread
  public CourseEvaluateFragment_ViewBinding(final CourseEvaluateFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view is of another type, so
    // layout and fields must stay in sync.
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.evaluate_selectItems, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.evaluate_viewPager, "field 'mViewPager'", ViewPager.class);
    target.llCommHead = Utils.findRequiredViewAsType(source, R.id.ll_comment_detail_head, "field 'llCommHead'", LinearLayout.class);
    target.llCores = Utils.findRequiredViewAsType(source, R.id.ll_cores, "field 'llCores'", LinearLayout.class);
    target.qukuailianIvIcon = Utils.findRequiredViewAsType(source, R.id.qukuailian_iv_icon, "field 'qukuailianIvIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.evaluate_iv_jieshao, "field 'evaluateIvJieshao' and method 'onViewClicked'");
    target.evaluateIvJieshao = Utils.castView(view, R.id.evaluate_iv_jieshao, "field 'evaluateIvJieshao'", ImageView.class);
    view2131297114 = view;
    // The debouncing listener drops clicks that repeat before the main thread re-enables it, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.headRatingbar = Utils.findRequiredViewAsType(source, R.id.head_ratingbar, "field 'headRatingbar'", RatingColorView.class);
    target.tvAllScore = Utils.findRequiredViewAsType(source, R.id.tv_all_score, "field 'tvAllScore'", TextView.class);
    target.tvScoreName = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tvScoreName'", TextView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseEvaluateFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment with no references to views of a layout that is going
    // away.
    target.mSelectItems = null;
    target.mViewPager = null;
    target.llCommHead = null;
    target.llCores = null;
    target.qukuailianIvIcon = null;
    target.evaluateIvJieshao = null;
    target.headRatingbar = null;
    target.tvAllScore = null;
    target.tvScoreName = null;
    target.mEmptyLoading = null;

    // Detaching the listener drops its reference to the fragment.
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
  }
}
