/*
 * Binds VipSuccessFragment's three views and its click handler, and releases them in unbind. The
 * constructor looks up each view in source and throws if one is missing or has the wrong type. It
 * keeps the two button views so unbind can detach their listeners.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipSuccessFragment_ViewBinding implements Unbinder {
  private VipSuccessFragment target;

  private View startXuexiView;
  private View chakanDingdanView;

  @UiThread
  public VipSuccessFragment_ViewBinding(final VipSuccessFragment target, View source) {
    this.target = target;

    View view;
    target.buySuccessTvAtm = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_atm, "field 'buySuccessTvAtm'", TextView.class);
    target.buySuccessTvAter = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_ater, "field 'buySuccessTvAter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_xuexi, "field 'mBtnStartXuexi' and method 'onViewClicked'");
    target.mBtnStartXuexi = Utils.castView(view, R.id.btn_start_xuexi, "field 'mBtnStartXuexi'", Button.class);
    startXuexiView = view;
    // Both buttons route to onViewClicked through DebouncingOnClickListener, which drops repeated
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chakan_dingdan, "method 'onViewClicked'");
    chakanDingdanView = view;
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
    VipSuccessFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySuccessTvAtm = null;
    target.buySuccessTvAter = null;
    target.mBtnStartXuexi = null;

    // Detaching the listeners drops their references to the fragment.
    startXuexiView.setOnClickListener(null);
    startXuexiView = null;
    chakanDingdanView.setOnClickListener(null);
    chakanDingdanView = null;
  }
}
