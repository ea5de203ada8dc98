/*
 * Wires a SinglePPTViewActivity to the views of its layout and sends clicks on four of those views
 * to its onViewClicked method. The constructor looks up each required view by resource id under a
 * root view, casts it, and stores it in a field of the target. Views that take clicks are also
 * kept in this object's private fields, so that unbind can later remove their listeners and clear
 * the target's fields. Build it on the UI thread after the layout is in place, and call unbind at
 * most once.
 */
package com.obvanix.app.account.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.X5WebView;
import com.github.barteksc.pdfviewer.PDFView;

public class SinglePPTViewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. Unbind then sets it to null, which is how a second
   * unbind call is detected.
   */
  private SinglePPTViewActivity target;

  /**
   * Each View field keeps one clickable view so that unbind can detach its listener without doing
   * the lookup again.
   */
  private View view2131300312;

  /**
   * This holds the view with id tv_vip_head_right. That view gets a click listener but no field on
   * the target, so this is the only reference to it.
   */
  private View view2131300311;

  private View view2131299391;

  private View view2131297758;

  @UiThread
  public SinglePPTViewActivity_ViewBinding(SinglePPTViewActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set. If it
    // is not, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglePPTViewActivity_ViewBinding(final SinglePPTViewActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
    // findRequiredView throws if the id is missing. The description string is put into the
    // exception message so the failing field and method can be identified.
    view = Utils.findRequiredView(source, R.id.tv_vip_head_right2, "field 'tvVipHeadRight2' and method 'onViewClicked'");
    target.tvVipHeadRight2 = Utils.castView(view, R.id.tv_vip_head_right2, "field 'tvVipHeadRight2'", ImageView.class);
    view2131300312 = view;
    // The DebouncingOnClickListener ignores a click that arrives before the previous debounced
    // click has been re-enabled on the main thread. This stops a quick double tap from running
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_pdf_change_screen_icon, "field 'mChangeScreen' and method 'onViewClicked'");
    target.mChangeScreen = Utils.castView(view, R.id.single_pdf_change_screen_icon, "field 'mChangeScreen'", ImageView.class);
    view2131299391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_head_right, "field 'ivVipHeadRight' and method 'onViewClicked'");
    target.ivVipHeadRight = Utils.castView(view, R.id.iv_vip_head_right, "field 'ivVipHeadRight'", TextView.class);
    view2131297758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipTopHead = Utils.findRequiredViewAsType(source, R.id.vip_top_head, "field 'vipTopHead'", RelativeLayout.class);
    // This view is looked up only to attach a listener, so the activity has no field for it.
    // onViewClicked must tell the four views apart by their ids.
    view = Utils.findRequiredView(source, R.id.tv_vip_head_right, "method 'onViewClicked'");
    view2131300311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePPTViewActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind fail fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.mWebView = null;
    target.mEmptyLoading = null;
    target.vipBaseTitle = null;
    target.tvVipHeadRight2 = null;
    target.mChangeScreen = null;
    target.ivVipHeadRight = null;
    target.vipTopHead = null;

    // Clears each listener before dropping the view. Otherwise the listener would keep the
    // activity reachable through the view.
    view2131300312.setOnClickListener(null);
    view2131300312 = null;
    view2131299391.setOnClickListener(null);
    view2131299391 = null;
    view2131297758.setOnClickListener(null);
    view2131297758 = null;
    view2131300311.setOnClickListener(null);
    view2131300311 = null;
  }
}
