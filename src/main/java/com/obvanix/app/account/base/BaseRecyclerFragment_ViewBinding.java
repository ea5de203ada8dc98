/*
 * Wires six views found under a source view into the fields of a BaseRecyclerFragment, and clears
 * them again later. The constructor looks up each view id with Utils.findRequiredViewAsType and
 * writes the typed result into the target's field. unbind drops the target reference and nulls the
 * same six fields. unbind may run once per binding, and a second call throws.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class BaseRecyclerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here means the bindings were already cleared.
   */
  private BaseRecyclerFragment target;

  @UiThread
  public BaseRecyclerFragment_ViewBinding(BaseRecyclerFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at once, so the fragment's layout must
    // contain all six ids.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyView'", LoadingEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
    target.mBottomText = Utils.findRequiredViewAsType(source, R.id.vip_base_bottom_view_text, "field 'mBottomText'", TextView.class);
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_mainLayout, "field 'rlMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerFragment target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // fragment once unbind returns.
    this.target = null;

    target.mRecycler = null;
    target.mEmptyView = null;
    target.refreshLayout = null;
    target.mHeadLayout = null;
    target.mBottomText = null;
    target.rlMainLayout = null;
  }
}
