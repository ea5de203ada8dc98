/*
 * Binds the views of BaseRecyclerColorFragment: the constructor looks up each required view by id
 * in the inflated layout and assigns it to the fragment's field. unbind clears those fields and
 * can run only once.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class BaseRecyclerColorFragment_ViewBinding implements Unbinder {
  private BaseRecyclerColorFragment target;

  @UiThread
  public BaseRecyclerColorFragment_ViewBinding(BaseRecyclerColorFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or has another type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyView'", LoadingEmptyNightView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_mainLayout, "field 'rlMainLayout'", ColorRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerColorFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyView = null;
    target.refreshLayout = null;
    target.mHeadLayout = null;
    target.rlMainLayout = null;
  }
}
