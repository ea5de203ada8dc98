/*
 * Binds PaperVipTabActivity's two view fields: mEmptyLoading to R.id.loading_empty and
 * vipBaseLlMeng to R.id.vip_base_ll_meng. It searches the window's decor view when no source view
 * is passed. findRequiredViewAsType fails if either view is missing or has the wrong type. unbind
 * sets both fields and the stored target to null.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperVipTabActivity_ViewBinding implements Unbinder {
  private PaperVipTabActivity target;

  @UiThread
  public PaperVipTabActivity_ViewBinding(PaperVipTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperVipTabActivity_ViewBinding(PaperVipTabActivity target, View source) {
    this.target = target;

    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading_empty, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperVipTabActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLoading = null;
    target.vipBaseLlMeng = null;
  }
}
