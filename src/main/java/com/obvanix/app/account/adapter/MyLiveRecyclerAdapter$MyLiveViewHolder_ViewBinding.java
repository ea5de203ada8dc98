/*
 * Connects the view fields of a MyLiveViewHolder to views found by id under the item view, and
 * later releases them. The constructor looks up each required view and casts it to its field's
 * type. unbind clears all of those fields along with the stored holder, so it works only once per
 * binding.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class MyLiveRecyclerAdapter$MyLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private MyLiveRecyclerAdapter.MyLiveViewHolder target;

  @UiThread
  public MyLiveRecyclerAdapter$MyLiveViewHolder_ViewBinding(
      MyLiveRecyclerAdapter.MyLiveViewHolder target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception raised when the id is missing
    // under source or the view has another type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.tvEyesNumber = Utils.findRequiredViewAsType(source, R.id.tv_eyes_number, "field 'tvEyesNumber'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mBtnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'mBtnBegin'", Button.class);
    target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mIvLiveIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveRecyclerAdapter.MyLiveViewHolder target = this.target;
    // A second unbind finds the target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first means this binder no longer keeps the holder or its
    // views reachable.
    this.target = null;

    target.ivHead = null;
    target.tvUsername = null;
    target.tvLiveTime = null;
    target.tvEyesNumber = null;
    target.llItem = null;
    target.mTvInfo = null;
    target.mBtnBegin = null;
    target.mLinearBtn = null;
    target.mTvStatus = null;
    target.mIvLiveIcon = null;
  }
}
