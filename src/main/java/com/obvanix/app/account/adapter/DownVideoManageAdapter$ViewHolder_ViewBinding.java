/*
 * Binds the seven views of a DownVideoManageAdapter row into its ViewHolder fields, and clears
 * them again. The constructor looks up each view by id in the row view. unbind nulls the same
 * fields once, and a second call throws.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.FlikerProgressBar;

public class DownVideoManageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownVideoManageAdapter.ViewHolder target;

  @UiThread
  public DownVideoManageAdapter$ViewHolder_ViewBinding(DownVideoManageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // field name goes into that error message.
    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FlikerProgressBar.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    target.bntClick = Utils.findRequiredViewAsType(source, R.id.bnt_click, "field 'bntClick'", ImageView.class);
    target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", RelativeLayout.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownVideoManageAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag. It is cleared before the fields, so a repeated unbind
    // fails at once instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCaption = null;
    target.tvQuantity = null;
    target.progress = null;
    target.tvClick = null;
    target.bntClick = null;
    target.framControl = null;
    target.mIvCb = null;
  }
}
