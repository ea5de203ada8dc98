/*
 * Binds the web page screen's views to the fields of a WebViewActivity and routes taps on the
 * second left header icon to its onViewClicked handler, then undoes both in unbind. The
 * constructor must run on the UI thread after the activity's layout is set, because every lookup
 * is required and fails when its id is absent from the layout; unbind may run only once.
 */
package com.obvanix.app.account.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.X5WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View view7f090fe5;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    target.tvWebLeft = Utils.findRequiredViewAsType(source, R.id.tv_web_head_left, "field 'tvWebLeft'", ImageView.class);
    // Found as a plain View first because it serves both as the typed field below and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_web_head_left2, "field 'tvWebLeft2' and method 'onViewClicked'");
    target.tvWebLeft2 = Utils.castView(view, R.id.tv_web_head_left2, "field 'tvWebLeft2'", ImageView.class);
    view7f090fe5 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.base_web_title, "field 'tvWebTitle'", TextView.class);
    target.tvWebRight = Utils.findRequiredViewAsType(source, R.id.tv_web_head_right, "field 'tvWebRight'", TextView.class);
    target.webBaseHead = Utils.findRequiredViewAsType(source, R.id.web_base_head, "field 'webBaseHead'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvWebLeft = null;
    target.tvWebLeft2 = null;
    target.tvWebTitle = null;
    target.tvWebRight = null;
    target.webBaseHead = null;
    target.mProgressBar = null;
    target.mTvBottom = null;

    // Removing the listener drops the anonymous class's hold on the activity through its captured
    // target.
    view7f090fe5.setOnClickListener(null);
    view7f090fe5 = null;
  }
}
