/*
 * Connects the three header views of VipStudyOrderActivity to its onViewClicked method and later
 * detaches them. The constructor finds each view by id under the given root and keeps it in a
 * field so unbind can reach it. It then sets a listener that forwards the tapped view. unbind
 * drops the activity and clears every listener, and it may run only once.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipStudyOrderActivity_ViewBinding implements Unbinder {
  private VipStudyOrderActivity target;

  private View view2131299353;

  private View view2131299337;

  private View view2131299336;

  @UiThread
  public VipStudyOrderActivity_ViewBinding(VipStudyOrderActivity target) {
    // Searches the activity's whole decor view, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipStudyOrderActivity_ViewBinding(final VipStudyOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root. The text names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.vip_tv_head_left, "method 'onViewClicked'");
    view2131299353 = view;
    // The debouncing listener filters rapid repeat taps, so one quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_head_right_wen, "method 'onViewClicked'");
    view2131299337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_iv_head_right_share, "method 'onViewClicked'");
    view2131299336 = view;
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
    // A second unbind call fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener lets go of the anonymous listeners, which hold the activity through
    // target.
    view2131299353.setOnClickListener(null);
    view2131299353 = null;
    view2131299337.setOnClickListener(null);
    view2131299337 = null;
    view2131299336.setOnClickListener(null);
    view2131299336 = null;
  }
}
