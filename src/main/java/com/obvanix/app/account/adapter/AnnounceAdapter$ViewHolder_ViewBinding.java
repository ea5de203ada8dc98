/*
 * Fills the five view fields of an AnnounceAdapter row holder from the row's view, and empties
 * them again on unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AnnounceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnnounceAdapter.ViewHolder target;

  @UiThread
  public AnnounceAdapter$ViewHolder_ViewBinding(AnnounceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or has another view class, so the
    // row layout must contain all five.
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_ann_send_time, "field 'tvSendTime'", TextView.class);
    target.tvDecrible = Utils.findRequiredViewAsType(source, R.id.tv_ann_decrible, "field 'tvDecrible'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ann_title, "field 'tvTitle'", TextView.class);
    target.bntStatue = Utils.findRequiredViewAsType(source, R.id.bnt_ann_statue, "field 'bntStatue'", ImageView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'layoutMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceAdapter.ViewHolder target = this.target;
    // unbind can run once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendTime = null;
    target.tvDecrible = null;
    target.tvTitle = null;
    target.bntStatue = null;
    target.layoutMain = null;
  }
}
