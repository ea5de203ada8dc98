/*
 * Fills the view fields of a LiveRecyclerAdapter.ClassInfoViewHolder from an inflated row, and
 * clears them again later. The constructor looks up sixteen views by id in the source view and
 * assigns each one, with its type checked, to the matching holder field. unbind later sets those
 * same sixteen fields to null. The instance keeps the holder until unbind, which may succeed only
 * once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class LiveRecyclerAdapter$ClassInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind is detected.
   */
  private LiveRecyclerAdapter.ClassInfoViewHolder target;

  /**
   * Each lookup is required. If an id is missing from source, or the view has a different class,
   * Utils raises an error that names the field from its description string. The layout and the
   * holder fields must therefore stay in step.
   */
  @UiThread
  public LiveRecyclerAdapter$ClassInfoViewHolder_ViewBinding(
      LiveRecyclerAdapter.ClassInfoViewHolder target, View source) {
    this.target = target;

    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num, "field 'mNum'", TextView.class);
    target.mNumLayout = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num_layout, "field 'mNumLayout'", LinearLayout.class);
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

  /**
   * Drops the holder reference first and then clears every field that was filled, so the row's
   * views are no longer held through the holder. A second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveRecyclerAdapter.ClassInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNum = null;
    target.mNumLayout = null;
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
