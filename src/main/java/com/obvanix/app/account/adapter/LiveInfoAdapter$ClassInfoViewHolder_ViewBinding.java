/*
 * Connects the fourteen view fields of LiveInfoAdapter.ClassInfoViewHolder to views in one
 * list-row layout and clears them again. There is only one constructor, and it needs the row view
 * as the root to search. Each lookup pairs a view id with a holder field. unbind nulls every
 * field, then forgets the holder.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class LiveInfoAdapter$ClassInfoViewHolder_ViewBinding implements Unbinder {
  private LiveInfoAdapter.ClassInfoViewHolder target;

  @UiThread
  public LiveInfoAdapter$ClassInfoViewHolder_ViewBinding(LiveInfoAdapter.ClassInfoViewHolder target,
      View source) {
    // The holder is kept so that unbind can later null the same fields it filled here.
    this.target = target;

    // Each lookup throws with the quoted field description if the row layout lacks the id or the
    // view's type does not match. A row that binds fully therefore has all fourteen fields set.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
    target.mTvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'mTvDec'", TextView.class);
    target.mIvLiveVideo = Utils.findRequiredViewAsType(source, R.id.iv_live_video, "field 'mIvLiveVideo'", ImageView.class);
    target.mTvEyesNumber = Utils.findRequiredViewAsType(source, R.id.tv_eyes_number, "field 'mTvEyesNumber'", TextView.class);
    target.mLlLiveTime = Utils.findRequiredViewAsType(source, R.id.ll_live_time, "field 'mLlLiveTime'", LinearLayout.class);
    target.mLlUserNum = Utils.findRequiredViewAsType(source, R.id.ll_user_num, "field 'mLlUserNum'", LinearLayout.class);
    target.mTvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_appointment, "field 'mTvAppointment'", TextView.class);
    target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mIvLiveIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveInfoAdapter.ClassInfoViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the guard above catches any later call.
    this.target = null;

    // Field order mirrors the constructor, so adding a view means editing both lists.
    target.mIvHead = null;
    target.mTvPlace = null;
    target.mTvUsername = null;
    target.mTvLiveTime = null;
    target.mTvDec = null;
    target.mIvLiveVideo = null;
    target.mTvEyesNumber = null;
    target.mLlLiveTime = null;
    target.mLlUserNum = null;
    target.mTvAppointment = null;
    target.mLinearBtn = null;
    target.mProgressBar = null;
    target.mTvStatus = null;
    target.mIvLiveIcon = null;
  }
}
