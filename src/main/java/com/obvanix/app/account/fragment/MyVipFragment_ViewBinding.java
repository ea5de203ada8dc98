/*
 * Copies views from a source view into a MyVipFragment's fields and routes clicks on the edit icon
 * to the fragment's onClick. The constructor looks up each required view by id. The lookup fails
 * if an id is absent or the view has the wrong type. unbind clears every bound field and removes
 * the click listener. It can run only once, because it nulls target, and a second call throws.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class MyVipFragment_ViewBinding implements Unbinder {
  private MyVipFragment target;

  /**
   * Held separately so unbind can still reach the edit view after target.mIvEdit has been nulled.
   * Without it, the click listener could not be removed.
   */
  private View mIvEditView;

  @UiThread
  public MyVipFragment_ViewBinding(final MyVipFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // Looked up once as a plain View because the same view serves both as the mIvEdit field and as
    // the click source. It is cast to ImageView on the next line.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    mIvEditView = view;
    // A debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap runs target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading_empty, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.layoutMian = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMian'", LinearLayout.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipFragment target = this.target;
    // target doubles as the "still bound" flag, so a repeated unbind is rejected instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mEmptyLoading = null;
    target.layoutMian = null;
    target.vipBaseLlMeng = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    mIvEditView.setOnClickListener(null);
    mIvEditView = null;
  }
}
