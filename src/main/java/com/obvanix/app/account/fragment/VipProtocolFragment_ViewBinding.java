/*
 * Connects VipProtocolFragment to its inflated view. The constructor finds both text views and the
 * start button by id and routes button clicks to onViewClicked, and unbind releases them again.
 * Every lookup is required, so a layout without one of these ids fails at bind time rather than on
 * first use.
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

public class VipProtocolFragment_ViewBinding implements Unbinder {
  private VipProtocolFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View btnStartXuexiView;

  @UiThread
  public VipProtocolFragment_ViewBinding(final VipProtocolFragment target, View source) {
    this.target = target;

    View view;
    target.buySuccessTvAtm1 = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_atm1, "field 'buySuccessTvAtm1'", TextView.class);
    target.buySuccessTvAtm2 = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_atm2, "field 'buySuccessTvAtm2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_xuexi, "method 'onViewClicked'");
    btnStartXuexiView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so one quick double tap does not open the protocol screen twice.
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
    VipProtocolFragment target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySuccessTvAtm1 = null;
    target.buySuccessTvAtm2 = null;

    btnStartXuexiView.setOnClickListener(null);
    btnStartXuexiView = null;


  }
}
