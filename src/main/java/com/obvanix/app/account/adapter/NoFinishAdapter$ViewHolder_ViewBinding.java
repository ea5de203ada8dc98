/*
 * Connects the six view fields of NoFinishAdapter.ViewHolder to their views in the row layout and
 * releases them again on unbind. The constructor records the holder as target and resolves each id
 * with a required, typed lookup that throws when the view is missing or of another class. unbind
 * clears target before the fields, so calling it a second time throws IllegalStateException.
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

public class NoFinishAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoFinishAdapter.ViewHolder target;

  @UiThread
  public NoFinishAdapter$ViewHolder_ViewBinding(NoFinishAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'mTvProgress'", TextView.class);
    // The view with id vip_retry_seekbar must be a ProgressBar or a subclass, or the lookup throws
    // naming sbProgress.
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.vip_retry_seekbar, "field 'sbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoFinishAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Resetting target first is what makes a repeated unbind detectable.
    this.target = null;

    target.tvUsername = null;
    target.tvLiveTime = null;
    target.mTvInfo = null;
    target.llItem = null;
    target.mTvProgress = null;
    target.sbProgress = null;
  }
}
