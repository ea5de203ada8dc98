/*
 * Binds the RecyclerView, the LoadingEmptyView and the BetterRefreshLayout of
 * JWClosedSubjectActivity from a view tree into its fields, and unbind sets them back to null.
 * Without a given root the window's decor view is searched. Because subclasses inherit these
 * fields, they are found through the layout that the subclass's onCreate sets.
 */
package com.obvanix.app.account.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class JWClosedSubjectActivity_ViewBinding implements Unbinder {
  private JWClosedSubjectActivity target;

  @UiThread
  public JWClosedSubjectActivity_ViewBinding(JWClosedSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JWClosedSubjectActivity_ViewBinding(JWClosedSubjectActivity target, View source) {
    this.target = target;

    // Any missing id or view of another class makes the lookup throw at bind time.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LoadingEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JWClosedSubjectActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyView = null;
    target.refreshLayout = null;
  }
}
