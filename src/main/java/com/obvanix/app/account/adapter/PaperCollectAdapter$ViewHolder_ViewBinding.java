/*
 * Wires the views of a PaperCollectAdapter.ViewHolder row: the constructor looks each one up by ID
 * in the row view and stores it on the holder, and unbind later clears those references.
 * Construction must come first, and unbind may run only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PaperCollectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaperCollectAdapter.ViewHolder target;

  @UiThread
  public PaperCollectAdapter$ViewHolder_ViewBinding(PaperCollectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type, so a layout missing
    // any of these six IDs fails as soon as the holder is bound.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.img_player, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperCollectAdapter.ViewHolder target = this.target;
    // Reading and nulling the field first makes a second unbind throw instead of clearing an
    // already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvLiveTime = null;
    target.mTvInfo = null;
    target.mViewTop = null;
    target.llItem = null;
    target.mIvIcon = null;
  }
}
