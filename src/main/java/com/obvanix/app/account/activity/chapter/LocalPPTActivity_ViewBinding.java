/*
 * Binds a LocalPPTActivity to its layout. It finds six views by resource id and stores them in the
 * activity's fields, and it routes clicks on the header's left view to onViewClicked. unbind nulls
 * those fields, removes the one click listener and clears its own references, and it can succeed
 * only once per binding.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class LocalPPTActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is what makes a second unbind throw.
   */
  private LocalPPTActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view7f0906e9;

  @UiThread
  public LocalPPTActivity_ViewBinding(LocalPPTActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPPTActivity_ViewBinding(final LocalPPTActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the field's type, so a layout
    // lacking any of these views fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
    target.tvVipHeadRight2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_head_right2, "field 'tvVipHeadRight2'", ImageView.class);
    target.ivVipHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_vip_head_right, "field 'ivVipHeadRight'", TextView.class);
    target.vipTopHead = Utils.findRequiredViewAsType(source, R.id.vip_top_head, "field 'vipTopHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_head_left, "method 'onViewClicked'");
    view7f0906e9 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one and then
    // calls onViewClicked, which finishes the activity.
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
    LocalPPTActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mEmptyLoading = null;
    target.vipBaseTitle = null;
    target.tvVipHeadRight2 = null;
    target.ivVipHeadRight = null;
    target.vipTopHead = null;

    // Detaching the listener stops the view from holding a reference to the activity through the
    // anonymous listener.
    view7f0906e9.setOnClickListener(null);
    view7f0906e9 = null;
  }
}
