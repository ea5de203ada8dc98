/*
 * Binds the six views of one finished-paper row into FinishAdapter.ViewHolder's fields, and clears
 * them on unbind. The constructor finds each view by id under the source view; unbind nulls the
 * same fields and may run only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleProgressBar;

public class FinishAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinishAdapter.ViewHolder target;

  @UiThread
  public FinishAdapter$ViewHolder_ViewBinding(FinishAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, and the
    // quoted field name is used in that message.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    // Here the field names do not follow their ids (tvSubmitTime reads tv_live_submit_time,
    // circleProgressBar reads my_vip_circleprogressbar), so layout renames must be matched here.
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_live_submit_time, "field 'tvSubmitTime'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.my_vip_circleprogressbar, "field 'circleProgressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments, so the holder ends with no references to
    // this row's views.
    target.tvUsername = null;
    target.tvLiveTime = null;
    target.tvSubmitTime = null;
    target.mTvInfo = null;
    target.llItem = null;
    target.circleProgressBar = null;
  }
}
