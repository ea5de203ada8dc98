/*
 * ButterKnife binding for ChapterDownLoadFragment. ButterKnife.bind in onCreateView creates it to
 * look up the list and the loading view in the inflated layout. unbind clears those two fields
 * again.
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

public class ChapterDownLoadFragment_ViewBinding implements Unbinder {
  private ChapterDownLoadFragment target;

  @UiThread
  public ChapterDownLoadFragment_ViewBinding(ChapterDownLoadFragment target, View source) {
    this.target = target;

    // A required view throws if the id is missing from the layout or has another type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownLoadFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
  }
}
