/*
 * Binds VipRereadActivity's loading view to mEmptyLoading and throws if the id is missing or is
 * not a LoadingEmptyView; unbind clears it again. target also serves as the bound flag: unbind
 * nulls it first, so a second call throws.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

import com.obvanix.app.account.view.LoadingEmptyView;

public class VipRereadActivity_ViewBinding implements Unbinder {
  private VipRereadActivity target;

  @UiThread
  public VipRereadActivity_ViewBinding(VipRereadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipRereadActivity_ViewBinding(VipRereadActivity target, View source) {
    this.target = target;

    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRereadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLoading = null;
  }
}
