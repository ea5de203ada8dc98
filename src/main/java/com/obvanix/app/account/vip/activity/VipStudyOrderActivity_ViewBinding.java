/*
 * Connects the three header views of VipStudyOrderActivity to its onViewClicked method and
 * detaches them in unbind. The views are looked up in the window's decor view when the
 * one-argument constructor is used. Each view is kept in a field so unbind can remove its
 * listener. Clicks go through debouncing listeners, so rapid repeated taps are not all delivered
 * to the activity.
 */
package com.obvanix.app.account.vip.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipStudyOrderActivity_ViewBinding implements Unbinder {
  private VipStudyOrderActivity target;

  private View headLeftView;

  private View headRightWenView;

  private View headRightShareView;

  @UiThread
  public VipStudyOrderActivity_ViewBinding(VipStudyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipStudyOrderActivity_ViewBinding(final VipStudyOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.vip_tv_head_left, "method 'onViewClicked'");
    headLeftView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession and passes the
    // remaining ones on as doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_head_right_wen, "method 'onViewClicked'");
    headRightWenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_head_right_share, "method 'onViewClicked'");
    headRightShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from keeping references to the activity after
    // unbinding.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightWenView.setOnClickListener(null);
    headRightWenView = null;
    headRightShareView.setOnClickListener(null);
    headRightShareView = null;
  }
}
