/*
 * Wires six views of a CollectListActivity into its fields and clears them again. The one-argument
 * constructor searches the activity window's decor view, and the two-argument one searches the
 * given view. unbind nulls the same six fields and may run only once per binding.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class CollectListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private CollectListActivity target;

  @UiThread
  public CollectListActivity_ViewBinding(CollectListActivity target) {
    // The decor view holds the whole window content, so this works once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectListActivity_ViewBinding(CollectListActivity target, View source) {
    this.target = target;

    // Every lookup throws if the view is missing or of another type. The layout must hold all six
    // views.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLinearBottom'", LinearLayout.class);
    target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'mBtnAll'", Button.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectListActivity target = this.target;
    // Reached on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding stops holding the activity.
    this.target = null;

    // The fields are nulled in the same order they were bound.
    target.mRecycler = null;
    target.refreshLayout = null;
    target.mLinearBottom = null;
    target.mBtnAll = null;
    target.mBtnDelete = null;
    target.mEmptyLoading = null;
  }
}
