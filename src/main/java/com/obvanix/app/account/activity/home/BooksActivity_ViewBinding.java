/*
 * Assigns BooksActivity's list view, loading view and refresh layout from its layout by id, and
 * sets them back to null in unbind. ButterKnife.bind(this) in onCreate reaches it, so these fields
 * are set before initView uses them.
 */
package com.obvanix.app.account.activity.home;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class BooksActivity_ViewBinding implements Unbinder {
  private BooksActivity target;

  @UiThread
  public BooksActivity_ViewBinding(BooksActivity target) {
    // With no explicit source view, the views are searched under the window's decor view, which
    // holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BooksActivity_ViewBinding(BooksActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.books_listview, "field 'mListView'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksActivity target = this.target;
    // unbind works once. Later calls throw because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyLoading = null;
    target.refreshLayout = null;
  }
}
