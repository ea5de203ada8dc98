/*
 * Looks up the invoice and package detail screen's thirteen views under a root view, stores them
 * in the activity's fields, and clears them again on unbind. A binding is built from the activity
 * alone, using its window's decor view as the root, or from an explicit root view. unbind may be
 * called only once: the second call finds no target and throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

public class PackageInvoiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof that the bindings were
   * already cleared.
   */
  private PackageInvoiceDetailActivity target;

  @UiThread
  public PackageInvoiceDetailActivity_ViewBinding(PackageInvoiceDetailActivity target) {
    // Searches from the window's decor view, so setContentView must have run first or every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageInvoiceDetailActivity_ViewBinding(PackageInvoiceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the message names the field.
    target.packageTvId = Utils.findRequiredViewAsType(source, R.id.package_tv_id, "field 'packageTvId'", TextView.class);
    target.packageTvState = Utils.findRequiredViewAsType(source, R.id.package_tv_state, "field 'packageTvState'", TextView.class);
    target.packageTvAlert = Utils.findRequiredViewAsType(source, R.id.package_tv_alert, "field 'packageTvAlert'", TextView.class);
    target.packageTvQuery = Utils.findRequiredViewAsType(source, R.id.package_tv_query, "field 'packageTvQuery'", TextView.class);
    target.packageRlExpress = Utils.findRequiredViewAsType(source, R.id.package_rl_express, "field 'packageRlExpress'", RelativeLayout.class);
    target.invoiceTvTailei = Utils.findRequiredViewAsType(source, R.id.invoice_tv_tailei, "field 'invoiceTvTailei'", TextView.class);
    target.invoiceTvTaitou = Utils.findRequiredViewAsType(source, R.id.invoice_tv_taitou, "field 'invoiceTvTaitou'", TextView.class);
    target.invoiceTvShibiehao = Utils.findRequiredViewAsType(source, R.id.invoice_tv_shibiehao, "field 'invoiceTvShibiehao'", TextView.class);
    target.invoiceTvNeirong = Utils.findRequiredViewAsType(source, R.id.invoice_tv_neirong, "field 'invoiceTvNeirong'", TextView.class);
    // The refresh layout is found by an id whose prefix differs from its field name; the id, not
    // the name, decides which view is bound.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pay_success_smartRefreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyView'", LoadingEmptyView.class);
    target.invoiceLlContent = Utils.findRequiredViewAsType(source, R.id.invoice_ll_content, "field 'invoiceLlContent'", LinearLayout.class);
    target.invoiceRlShibiehao = Utils.findRequiredViewAsType(source, R.id.invoice_rl_shibiehao, "field 'invoiceRlShibiehao'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageInvoiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    // Nulling each field drops the activity's references into the view tree once the views are no
    // longer in use.
    target.packageTvId = null;
    target.packageTvState = null;
    target.packageTvAlert = null;
    target.packageTvQuery = null;
    target.packageRlExpress = null;
    target.invoiceTvTailei = null;
    target.invoiceTvTaitou = null;
    target.invoiceTvShibiehao = null;
    target.invoiceTvNeirong = null;
    target.refreshLayout = null;
    target.mEmptyView = null;
    target.invoiceLlContent = null;
    target.invoiceRlShibiehao = null;
  }
}
