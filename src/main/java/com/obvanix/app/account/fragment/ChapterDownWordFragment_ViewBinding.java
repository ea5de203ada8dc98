/*
 * Finds the list view and the loading view by id in the given root and assigns them to the
 * fragment's fields, failing if either is missing or has the wrong type. unbind nulls both fields
 * once and throws IllegalStateException if called again.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class ChapterDownWordFragment_ViewBinding implements Unbinder {
  private ChapterDownWordFragment target;

  @UiThread
  public ChapterDownWordFragment_ViewBinding(ChapterDownWordFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading_empty_layout, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownWordFragment target = this.target;
    // Clearing target first makes a repeated unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
  }
}
