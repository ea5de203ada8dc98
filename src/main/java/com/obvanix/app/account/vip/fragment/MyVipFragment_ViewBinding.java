/*
 * Connects MyVipFragment's bound fields to the views under source and routes clicks on
 * iv_right_btn to its onClick. Each lookup uses Butterknife's findRequired helpers, which throw
 * and name the field when an id is missing or has the wrong type. unbind undoes this by nulling
 * every field and the click listener; a second call throws because target has already been
 * cleared.
 */
package com.obvanix.app.account.vip.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class MyVipFragment_ViewBinding implements Unbinder {
  private MyVipFragment target;

  private View mIvEditView;

  @UiThread
  public MyVipFragment_ViewBinding(final MyVipFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", HTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_competitive, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_right_btn, "field 'mIvEdit'", ImageView.class);
    // The clickable view is kept so unbind can remove its listener after target.mIvEdit is nulled.
    mIvEditView = view;
    // Butterknife's debouncing listener filters rapid repeat clicks before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.layoutMian = Utils.findRequiredViewAsType(source, R.id.layoutMian, "field 'layoutMian'", LinearLayout.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipFragment target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mEmptyLoading = null;
    target.layoutMian = null;
    target.vipBaseLlMeng = null;

    mIvEditView.setOnClickListener(null);
    mIvEditView = null;
  }
}
