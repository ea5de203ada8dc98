/*
 * Binds MedalListActivity's ListView and LoadingEmptyView by id under a root view, defaulting to
 * the window's decor view, and nulls them in unbind. Each view must be present with the expected
 * class, and a second unbind throws IllegalStateException because the target is cleared on the
 * first.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class MedalListActivity_ViewBinding implements Unbinder {
  private MedalListActivity target;

  @UiThread
  public MedalListActivity_ViewBinding(MedalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalListActivity_ViewBinding(MedalListActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
  }
}
