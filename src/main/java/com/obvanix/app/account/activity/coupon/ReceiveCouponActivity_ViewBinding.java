/*
 * Connects ReceiveCouponActivity's fields to the views in a source view, looking each one up by
 * id. Clicks on iv_edit go through a debouncing listener to the activity's onClick. unbind nulls
 * those fields and detaches the click listener, and may run only once.
 */
package com.obvanix.app.account.activity.coupon;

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

public class ReceiveCouponActivity_ViewBinding implements Unbinder {
  private ReceiveCouponActivity target;

  private View mIvEditView;

  @UiThread
  public ReceiveCouponActivity_ViewBinding(ReceiveCouponActivity target) {
    // With only the activity given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveCouponActivity_ViewBinding(final ReceiveCouponActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", HTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The view is kept in mIvEditView so that unbind can remove its click listener after the
    // activity's field has been cleared.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    mIvEditView = view;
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
    ReceiveCouponActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
    target.mViewSelect = null;
    target.mEmptyLoading = null;
    target.vipBaseLlMeng = null;

    mIvEditView.setOnClickListener(null);
    mIvEditView = null;
  }
}
