/*
 * Binds two views of NoticeDetailActivity into its fields by id and clears them again on unbind.
 * Each lookup also checks the view's type, so R.id.webview must be an X5WebView and R.id.loading a
 * LoadingEmptyView, or binding fails at once.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.X5WebView;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    // The id must exist in the inflated layout. Otherwise the required lookup throws.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailActivity target = this.target;
    // Unbinding works once. target is nulled before the fields are cleared, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mEmptyLoading = null;
  }
}
