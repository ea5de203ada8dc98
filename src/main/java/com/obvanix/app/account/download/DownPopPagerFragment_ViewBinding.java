/*
 * Wires the download picker fragment's views from a root view. The pager, tab bar, folder text and
 * folder layout go into fields, and the folder text, close and download folder views each get a
 * click listener that forwards to the fragment's onClick. unbind clears the fields and removes the
 * listeners.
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
import com.obvanix.app.account.view.ColorSelectItemsView;

public class DownPopPagerFragment_ViewBinding implements Unbinder {
  private DownPopPagerFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners even after the fragment
   * fields are cleared; the close and tv_downfloder views are held only here.
   */
  private View tvFloderView;

  private View closeView;

  private View tvDownfloderView;

  @UiThread
  public DownPopPagerFragment_ViewBinding(final DownPopPagerFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pop_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItemView'", ColorSelectItemsView.class);
    // tv_floder serves both as a field and as a click source, so it is found as a plain view first
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_floder, "field 'tvFloder' and method 'onClick'");
    target.tvFloder = Utils.castView(view, R.id.tv_floder, "field 'tvFloder'", TextView.class);
    tvFloderView = view;
    // The debouncing listener drops a click that arrives before the previous one has been reset,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'rlFloder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_downfloder, "method 'onClick'");
    tvDownfloderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownPopPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
    target.tvFloder = null;
    target.rlFloder = null;

    tvFloderView.setOnClickListener(null);
    tvFloderView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    tvDownfloderView.setOnClickListener(null);
    tvDownfloderView = null;
  }
}
