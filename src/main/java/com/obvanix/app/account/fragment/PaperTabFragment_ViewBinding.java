/*
 * Binds PaperTabFragment's annotated view fields to views found in the inflated layout, and routes
 * iv_edit clicks to the fragment's onClick. unbind nulls every field and releases the click
 * listener, and it may run only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperTabFragment_ViewBinding implements Unbinder {
  private PaperTabFragment target;

  private View mIvEditView;

  @UiThread
  public PaperTabFragment_ViewBinding(final PaperTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequired… throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.mViewPop = Utils.findRequiredView(source, R.id.view_pop, "field 'mViewPop'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", HTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_homepage_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    mIvEditView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so showPopupWindow
    // does not stack popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperTabFragment target = this.target;
    // A second unbind fails loudly rather than silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPop = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mEmptyLoading = null;
    target.vipBaseLlMeng = null;

    // Removing the listener frees the view's reference back to the fragment.
    mIvEditView.setOnClickListener(null);
    mIvEditView = null;
  }
}
