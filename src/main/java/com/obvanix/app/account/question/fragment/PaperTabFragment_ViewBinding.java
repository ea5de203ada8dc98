/*
 * Binds PaperTabFragment's annotated fields to views found by id in its layout and routes taps on
 * the edit icon to the fragment's onClick. unbind nulls those fields and removes the listener, and
 * it throws if called twice.
 */
package com.obvanix.app.account.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperTabFragment_ViewBinding implements Unbinder {
  private PaperTabFragment target;

  /**
   * Held here so unbind can detach its listener after target.mIvEdit has been nulled.
   */
  private View ivEditView;

  @UiThread
  public PaperTabFragment_ViewBinding(final PaperTabFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type.
    target.mViewPop = Utils.findRequiredView(source, R.id.view_pop, "field 'mViewPop'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", HTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    ivEditView = view;
    // The clicked view is passed on, and onClick checks its id itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperTabFragment target = this.target;
    // A second unbind finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPop = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mEmptyLoading = null;
    target.vipBaseLlMeng = null;

    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}
