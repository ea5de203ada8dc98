/*
 * Binds the activity's loading/empty view and the overlay layout into mEmptyLoading and
 * vipBaseLlMeng, and clears both on unbind. The one-argument constructor searches the window's
 * decor view, so setContentView must already have run. unbind nulls target, so a second call
 * throws instead of clearing anything twice.
 */
package com.obvanix.app.account.question.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperVipTabActivity_ViewBinding implements Unbinder {
  private PaperVipTabActivity target;

  @UiThread
  public PaperVipTabActivity_ViewBinding(PaperVipTabActivity target) {
    // Delegates with the decor view as the root, so both ids are looked up across the whole
    // window.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLoading = null;
    target.vipBaseLlMeng = null;
  }
}
