/*
 * Binds DialogBanner's two view fields and two click targets to views in the dialog's window, and
 * is the class ButterKnife.bind(this) resolves for DialogBanner. Each lookup is required, so a
 * missing id throws at bind time. Both clickable views forward to the target's onClick. unbind
 * clears the fields and listeners; a second call throws IllegalStateException.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogBanner_ViewBinding implements Unbinder {
  private DialogBanner target;

  private View containerInfoView;

  private View btnCancelView;

  @UiThread
  public DialogBanner_ViewBinding(DialogBanner target) {
    // The decor view is used as the search root, so every id is looked up in the whole dialog
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogBanner_ViewBinding(final DialogBanner target, View source) {
    this.target = target;

    View view;
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'bannerView'", ImageView.class);
    target.mRlBannan = Utils.findRequiredViewAsType(source, R.id.rl_bannel, "field 'mRlBannan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.container_info, "method 'onClick'");
    containerInfoView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call fail at the null check.
    this.target = null;

    target.bannerView = null;
    target.mRlBannan = null;

    containerInfoView.setOnClickListener(null);
    containerInfoView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
