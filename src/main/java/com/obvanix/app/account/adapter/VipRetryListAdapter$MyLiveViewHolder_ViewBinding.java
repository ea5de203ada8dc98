/*
 * Connects a replay-list row's view holder to its layout. The constructor finds eight views in the
 * row by resource id and stores each one in the matching holder field, and unbind later sets every
 * one of those fields back to null. Unbind may be called at most once after construction, because
 * a second call finds no target and throws.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class VipRetryListAdapter$MyLiveViewHolder_ViewBinding implements Unbinder {
  private VipRetryListAdapter.MyLiveViewHolder target;

  /**
   * Each lookup throws an exception carrying the quoted field description when the id is absent
   * from source or the view is not of the requested class. mViewTop is fetched as a plain View, so
   * it has no type check.
   */
  @UiThread
  public VipRetryListAdapter$MyLiveViewHolder_ViewBinding(VipRetryListAdapter.MyLiveViewHolder target,
      View source) {
    this.target = target;

    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", ColorTextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", ColorTextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", ColorTextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.img_player, "field 'ivPlay'", ColorImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_loading, "field 'mProgressBar'", ProgressBar.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRetryListAdapter.MyLiveViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
