/*
 * Binds six FollowAnchorActivity fields (its two RecyclerViews, the refresh layout, two TextViews
 * and the loading view) to views in its layout. No click listeners are involved, so unbind only
 * nulls the fields, and it may run only once.
 */
package com.obvanix.app.account.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class FollowAnchorActivity_ViewBinding implements Unbinder {
  private FollowAnchorActivity target;

  @UiThread
  public FollowAnchorActivity_ViewBinding(FollowAnchorActivity target) {
    // Looks views up from the window's decor view, so this constructor works only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowAnchorActivity_ViewBinding(FollowAnchorActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a view of another class raises an error
    // whose message includes the quoted field description.
    target.lvLive = Utils.findRequiredViewAsType(source, R.id.lv_live, "field 'lvLive'", RecyclerView.class);
    target.lvRelive = Utils.findRequiredViewAsType(source, R.id.lv_relive, "field 'lvRelive'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mTvFollowLiving = Utils.findRequiredViewAsType(source, R.id.tv_follow_living, "field 'mTvFollowLiving'", TextView.class);
    target.mTvFollowed = Utils.findRequiredViewAsType(source, R.id.tv_follow_lived, "field 'mTvFollowed'", TextView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAnchorActivity target = this.target;
    // The first unbind clears target. A second call sees null and throws, so teardown must happen
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLive = null;
    target.lvRelive = null;
    target.refreshLayout = null;
    target.mTvFollowLiving = null;
    target.mTvFollowed = null;
    target.mEmptyLoading = null;
  }
}
