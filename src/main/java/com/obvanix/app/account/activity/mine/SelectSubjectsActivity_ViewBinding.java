/*
 * Fills SelectSubjectsActivity's list, search field, clear icon and loading view from a root view,
 * and unbind sets those four fields back to null. Each lookup throws if its id is missing or the
 * view has the wrong type, so a layout mismatch fails at bind time. A binding can be cleared only
 * once.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class SelectSubjectsActivity_ViewBinding implements Unbinder {
  private SelectSubjectsActivity target;

  @UiThread
  public SelectSubjectsActivity_ViewBinding(SelectSubjectsActivity target) {
    // With no root given, the window's decor view is searched, which covers everything
    // setContentView placed in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSubjectsActivity_ViewBinding(SelectSubjectsActivity target, View source) {
    this.target = target;

    // These fields must be filled before onCreate's initData runs, since it uses them immediately.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // The layout must declare the loading view under this id.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSubjectsActivity target = this.target;
    // This guard makes a repeated unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEtSearch = null;
    target.mIvClose = null;
    target.mEmptyLoading = null;
  }
}
