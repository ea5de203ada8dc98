/*
 * Looks up LocalPdfActivity's pager, loading view, title texts and header layout under a root
 * view, stores them in the activity's fields, and routes clicks on v_exit to the activity's
 * onViewClicked. The binding keeps the activity and the exit view until unbind clears the fields
 * and removes the listener; a second unbind throws.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

/**
 * Binds LocalPdfActivity's views into its fields and wires the exit view to onViewClicked.
 * unbind undoes both.
 */
public class LocalPdfActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private LocalPdfActivity target;

  /**
   * Holds the v_exit view so that unbind can remove its click listener.
   */
  private View view2131300311;

  @UiThread
  public LocalPdfActivity_ViewBinding(LocalPdfActivity target) {
    // Searches the activity window's decor view, so every bound view must sit somewhere in that
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPdfActivity_ViewBinding(final LocalPdfActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all five views and v_exit.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
    target.ivVipHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_vip_head_right, "field 'ivVipHeadRight'", TextView.class);
    target.vipTopHead = Utils.findRequiredViewAsType(source, R.id.vip_top_head, "field 'vipTopHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.v_exit, "method 'onViewClicked'");
    view2131300311 = view;
    // The debouncing listener ignores repeated clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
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
    LocalPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mEmptyLoading = null;
    target.vipBaseTitle = null;
    target.ivVipHeadRight = null;
    target.vipTopHead = null;

    // Removing the listener stops later exit clicks from reaching the released activity.
    view2131300311.setOnClickListener(null);
    view2131300311 = null;
  }
}
