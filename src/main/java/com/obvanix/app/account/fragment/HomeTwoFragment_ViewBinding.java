/*
 * Looks up each view that HomeTwoFragment marks with @BindView in the inflated layout, assigns it
 * to the matching fragment field, and routes clicks on the edit and search icons to the fragment's
 * onClick. unbind reverses all of this.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class HomeTwoFragment_ViewBinding implements Unbinder {
  private HomeTwoFragment target;

  /**
   * These two fields keep the views that received click listeners, so unbind can detach the
   * listeners again.
   */
  private View view2131297437;

  private View view2131297435;

  /**
   * Each lookup fails with its description string when the id is absent or the view has the wrong
   * type, so the layout must contain all eleven views.
   */
  @UiThread
  public HomeTwoFragment_ViewBinding(final HomeTwoFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The edit and search icons are found as plain views, kept for unbind, then cast, since they
    // serve as both fields and click sources.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    view2131297437 = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has run
    // again, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewSelect = Utils.findRequiredView(source, R.id.view, "field 'mViewSelect'");
    target.mIvZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    view2131297435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_subjectname, "field 'mTvSearch'", TextView.class);
    target.mPopTextView = Utils.findRequiredViewAsType(source, R.id.pop_textview, "field 'mPopTextView'", TextView.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linearhead, "field 'mLinearHead'", RelativeLayout.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
  }

  /**
   * Clears target first, so a second call fails with IllegalStateException; afterwards it nulls
   * every field and removes both click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mIvZan = null;
    target.mIvSearch = null;
    target.mIvMore = null;
    target.mTvSearch = null;
    target.mPopTextView = null;
    target.mLinearHead = null;
    target.tvMsgCount = null;

    view2131297437.setOnClickListener(null);
    view2131297437 = null;
    view2131297435.setOnClickListener(null);
    view2131297435 = null;
  }
}
