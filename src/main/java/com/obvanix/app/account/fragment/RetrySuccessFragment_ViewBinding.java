/*
 * Connects the two text views and two buttons of RetrySuccessFragment to the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id and keeps the button
 * views so unbind can detach their listeners. Both buttons route to the same onViewClicked, which
 * switches on the view id.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class RetrySuccessFragment_ViewBinding implements Unbinder {
  private RetrySuccessFragment target;

  private View btnChakanDingdanView;
  private View btnStartXuexiView;

  @UiThread
  public RetrySuccessFragment_ViewBinding(final RetrySuccessFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // description names the field in that error.
    target.buySuccessTvAtm = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_atm, "field 'buySuccessTvAtm'", TextView.class);
    target.buySuccessTvAter = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_ater, "field 'buySuccessTvAter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chakan_dingdan, "method 'onViewClicked'");
    btnChakanDingdanView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the same
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_xuexi, "method 'onViewClicked'");
    btnStartXuexiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrySuccessFragment target = this.target;
    // A second unbind call fails here, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySuccessTvAtm = null;
    target.buySuccessTvAter = null;

    // Listeners are removed so the buttons no longer hold a reference back to the fragment.
    btnChakanDingdanView.setOnClickListener(null);
    btnChakanDingdanView = null;
    btnStartXuexiView.setOnClickListener(null);
    btnStartXuexiView = null;
  }
}
