/*
 * Wires SecurePayActivity's layout views into its fields and routes clicks on the four payment
 * rows to its onClick. The constructor finds each view by id and fails if any required view is
 * missing. It keeps the clickable views so unbind can detach their listeners. unbind clears the
 * fields and listeners and may run only once.
 */
package com.obvanix.app.account.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SecurePayActivity_ViewBinding implements Unbinder {
  private SecurePayActivity target;

  private View rlBdView;
  private View rlBdCodeView;
  private View wxView;
  private View zfbView;

  @UiThread
  public SecurePayActivity_ViewBinding(SecurePayActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; onCreate calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurePayActivity_ViewBinding(final SecurePayActivity target, View source) {
    this.target = target;

    View view;
    target.tvBAPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBAPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bd, "field 'rlBd' and method 'onClick'");
    target.rlBd = Utils.castView(view, R.id.rl_bd, "field 'rlBd'", RelativeLayout.class);
    rlBdView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInvioce = Utils.findRequiredViewAsType(source, R.id.tv_invioce, "field 'tvInvioce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bd_code, "field 'rlBdCode' and method 'onClick'");
    target.rlBdCode = Utils.castView(view, R.id.rl_bd_code, "field 'rlBdCode'", RelativeLayout.class);
    rlBdCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_wx and rl_zfb get no field; only the listener and the stored view used by unbind.
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zfb, "method 'onClick'");
    zfbView = view;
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
    SecurePayActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBAPrice = null;
    target.rlBd = null;
    target.tvInvioce = null;
    target.rlBdCode = null;

    // Removing the listeners stops the views from holding references to the activity.
    rlBdView.setOnClickListener(null);
    rlBdView = null;
    rlBdCodeView.setOnClickListener(null);
    rlBdCodeView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    zfbView.setOnClickListener(null);
    zfbView = null;
  }
}
