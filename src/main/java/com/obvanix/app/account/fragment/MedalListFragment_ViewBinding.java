/*
 * Binds MedalListFragment's list and loading views from a given root view and clears them again.
 * The constructor looks up both required views and assigns them to the fragment. unbind nulls them
 * and can run only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class MedalListFragment_ViewBinding implements Unbinder {
  private MedalListFragment target;

  @UiThread
  public MedalListFragment_ViewBinding(MedalListFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalListFragment target = this.target;
    // A second unbind call throws IllegalStateException, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
  }
}
