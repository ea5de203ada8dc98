/*
 * Links CourseItemFragment's annotated fields to views found by id in the inflated layout, and
 * sends clicks on the head row to onViewClicked, which opens the course-pick dialog.
 * ButterKnife.bind in onCreateView creates this binding. unbind clears every field and the click
 * listener, and it can run only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class CourseItemFragment_ViewBinding implements Unbinder {
  private CourseItemFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View mineRlHeadView;

  @UiThread
  public CourseItemFragment_ViewBinding(final CourseItemFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: an id missing from the layout, or a view of another type, throws,
    // and the message names the field.
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'llHead'", LinearLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", ListView.class);
    target.mPlanListView = Utils.findRequiredViewAsType(source, R.id.vip_course_plan_header_listview, "field 'mPlanListView'", ExpandableListView.class);
    target.mTvINofs = Utils.findRequiredViewAsType(source, R.id.vip_course_plan_header_info, "field 'mTvINofs'", TextView.class);
    target.mRlPlanView = Utils.findRequiredViewAsType(source, R.id.rl_planview, "field 'mRlPlanView'", RelativeLayout.class);
    target.loadingEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingEmptyView'", LoadingEmptyView.class);
    target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", TextView.class);
    target.mainviewList = Utils.findRequiredViewAsType(source, R.id.mainview_list, "field 'mainviewList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.mine_rl_head, "method 'onViewClicked'");
    mineRlHeadView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseItemFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHead = null;
    target.mRecycler = null;
    target.mPlanListView = null;
    target.mTvINofs = null;
    target.mRlPlanView = null;
    target.loadingEmptyView = null;
    target.mineTvName = null;
    target.mainviewList = null;
    target.scrollView = null;

    // Removing the listener drops its reference to the fragment.
    mineRlHeadView.setOnClickListener(null);
    mineRlHeadView = null;
  }
}
