/*
 * Binds the seven view fields of a DownWordManageAdapter.ViewHolder from a row view and clears
 * them again. The constructor looks up each id under source and casts it to the field's type.
 * unbind drops the holder reference and nulls every field, so each binding can be released once.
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

public class DownWordManageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownWordManageAdapter.ViewHolder target;

  @UiThread
  public DownWordManageAdapter$ViewHolder_ViewBinding(DownWordManageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type, and the quoted text names the field in that error.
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
    DownWordManageAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing, which exposes
    // a double release.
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
