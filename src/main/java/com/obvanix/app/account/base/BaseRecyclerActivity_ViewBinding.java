/*
 * Looks up the eight required views of a BaseRecyclerActivity by id, stores them in its fields,
 * and clears those fields again on unbind. The one-argument constructor searches the activity's
 * window decor view, so it must run after the content view is set. Each lookup fails if its id is
 * missing from the layout or the view has another type, so any layout used by this activity needs
 * every one of these ids.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class BaseRecyclerActivity_ViewBinding implements Unbinder {
  private BaseRecyclerActivity target;

  @UiThread
  public BaseRecyclerActivity_ViewBinding(BaseRecyclerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRecyclerActivity_ViewBinding(BaseRecyclerActivity target, View source) {
    this.target = target;

    // The lookups run in this order; the first missing id or wrong type stops binding with an
    // exception, and the fields after it stay unset.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyView'", LoadingEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mFloatingButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingButton'", Button.class);
    target.vipBaseLlMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'vipBaseLlMeng'", LinearLayout.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottomLayout, "field 'mBottomLayout'", LinearLayout.class);
    target.rl_mainLayout = Utils.findRequiredViewAsType(source, R.id.rl_mainLayout, "field 'rl_mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecyclerActivity target = this.target;
    // Unbinding twice fails here, because the first call dropped the reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity must not use the views again.
    target.mRecycler = null;
    target.mEmptyView = null;
    target.refreshLayout = null;
    target.mFloatingButton = null;
    target.vipBaseLlMeng = null;
    target.mHeadLayout = null;
    target.mBottomLayout = null;
    target.rl_mainLayout = null;
  }
}
