/*
 * Connects a sub-list replay row's holder to its layout. The constructor looks up eight views by
 * resource id and assigns them to the holder's fields as plain TextView, ImageView, RelativeLayout
 * and ProgressBar types, and unbind nulls them again. A lookup throws an exception naming the
 * field when its id is missing or the view has another class. Unbind works only once; a second
 * call throws because the target reference is already cleared.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipRetryXjListAdapter$MyLiveViewHolder_ViewBinding implements Unbinder {
  private VipRetryXjListAdapter.MyLiveViewHolder target;

  @UiThread
  public VipRetryXjListAdapter$MyLiveViewHolder_ViewBinding(VipRetryXjListAdapter.MyLiveViewHolder target,
      View source) {
    this.target = target;

    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.img_player, "field 'ivPlay'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_loading, "field 'mProgressBar'", ProgressBar.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRetryXjListAdapter.MyLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields is what lets a repeated unbind be
    // detected.
    this.target = null;

    target.tvUsername = null;
    target.tvLiveTime = null;
    target.llItem = null;
    target.mTvInfo = null;
    target.mViewTop = null;
    target.ivPlay = null;
    target.mProgressBar = null;
    target.tvIndex = null;
  }
}
