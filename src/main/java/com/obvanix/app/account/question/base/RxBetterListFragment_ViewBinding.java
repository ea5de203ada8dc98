/*
 * Assigns the fragment's ListView, overlay and header-layout fields from views found under the
 * given root, and sets them to null on unbind. After unbind, getList returns early because
 * mRecycler is null.
 */
package com.obvanix.app.account.question.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class RxBetterListFragment_ViewBinding implements Unbinder {
  private RxBetterListFragment target;

  /**
   * Only a root-view constructor exists, matching ButterKnife.bind(this, mainView) in
   * onCreateView.
   */
  @UiThread
  public RxBetterListFragment_ViewBinding(RxBetterListFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.nv_empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of clearing the fields twice.
    RxBetterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
    target.mHeadLayout = null;
  }
}
