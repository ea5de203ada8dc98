/*
 * Looks up each view of a live-room list item by resource id and stores it in the matching field
 * of a LiveHorAdapter.HomeLiveViewHolder, then nulls those fields again on unbind. The constructor
 * runs once per holder, before any field is read, and unbind may run only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class LiveHorAdapter$HomeLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private LiveHorAdapter.HomeLiveViewHolder target;

  @UiThread
  public LiveHorAdapter$HomeLiveViewHolder_ViewBinding(LiveHorAdapter.HomeLiveViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view is of another class. Both layouts LiveHorAdapter.getResId can return must therefore
    // contain all eleven ids.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_item_tag, "field 'mIvTag'", ImageView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvName'", TextView.class);
    target.mTvRoomIntro = Utils.findRequiredViewAsType(source, R.id.tv_room_intro, "field 'mTvRoomIntro'", TextView.class);
    target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mIvLiveIcon'", ImageView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num, "field 'mNum'", TextView.class);
    target.mNumLayout = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num_layout, "field 'mNumLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHorAdapter.HomeLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the exception above instead of
    // silently nulling again.
    this.target = null;

    target.mRlContent = null;
    target.mIvTag = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvRoomIntro = null;
    target.mLinearBtn = null;
    target.mProgressBar = null;
    target.mTvStatus = null;
    target.mIvLiveIcon = null;
    target.mNum = null;
    target.mNumLayout = null;
  }
}
