/*
 * Binds the three views that NoUsableCouponFragment uses, looking each one up by id in the
 * inflated root. ButterKnife.bind finds this class by its name and returns it as the Unbinder, and
 * unbind clears the same three fields.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class NoUsableCouponFragment_ViewBinding implements Unbinder {
  private NoUsableCouponFragment target;

  @UiThread
  public NoUsableCouponFragment_ViewBinding(NoUsableCouponFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type throws, naming the field in
    // the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoUsableCouponFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mEmptyLoading = null;
  }
}
