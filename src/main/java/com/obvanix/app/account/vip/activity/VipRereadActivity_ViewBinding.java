/*
 * Binds VipRereadActivity.mEmptyLoading to the view with id loading and clears it again in unbind.
 * The one-argument constructor searches the window's decor view, so the activity's content view
 * must already be set when binding runs.
 */
package com.obvanix.app.account.vip.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class VipRereadActivity_ViewBinding implements Unbinder {
  private VipRereadActivity target;

  @UiThread
  public VipRereadActivity_ViewBinding(VipRereadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipRereadActivity_ViewBinding(VipRereadActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a LoadingEmptyView; the description
    // string names the field in that error.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRereadActivity target = this.target;
    // unbind can run only once, because target is cleared here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLoading = null;
  }
}
