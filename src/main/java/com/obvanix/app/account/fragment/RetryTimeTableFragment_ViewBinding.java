/*
 * Looks up the recycler, header layout and refresh layout of RetryTimeTableFragment in the
 * inflated view, and clears those fields on unbind. The fragment keeps the returned Unbinder in
 * unBind. No click listeners are wired here, so unbind only nulls fields.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RetryTimeTableFragment_ViewBinding implements Unbinder {
  private RetryTimeTableFragment target;

  @UiThread
  public RetryTimeTableFragment_ViewBinding(RetryTimeTableFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetryTimeTableFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mHeadLayout = null;
    target.refreshLayout = null;
  }
}
