/*
 * Connects a HomeLiveViewHolder to the views of one list row. The constructor looks up each of the
 * twelve ids in the row's view, casts it, and stores it in the matching holder field. unbind later
 * sets every one of those fields back to null. The holder's constructor reaches this class through
 * ButterKnife.bind, so the fields are filled before any adapter code reads them.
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

public class TimeLiveAdapter$HomeLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled, or null once unbind has run; a null here is how a repeated unbind call is
   * detected.
   */
  private TimeLiveAdapter.HomeLiveViewHolder target;

  @UiThread
  public TimeLiveAdapter$HomeLiveViewHolder_ViewBinding(
      TimeLiveAdapter.HomeLiveViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field given in the quoted text, if the id is absent
    // from the row or the view has another type. A layout change therefore shows up here, not as a
    // later null in the adapter.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_item_tag, "field 'mIvTag'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvName'", TextView.class);
    target.mTvRoomIntro = Utils.findRequiredViewAsType(source, R.id.tv_room_intro, "field 'mTvRoomIntro'", TextView.class);
    target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mIvLiveIcon'", ImageView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_item_tag, "field 'mTvTag'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num, "field 'mNum'", TextView.class);
    target.mNumLayout = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num_layout, "field 'mNumLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the reference to a local first lets the field be cleared before the holder's views
    // are released.
    TimeLiveAdapter.HomeLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind call throw instead
    // of running a second time.
    this.target = null;

    target.mRlContent = null;
    target.mIvHead = null;
    target.mIvTag = null;
    target.mTvName = null;
    target.mTvRoomIntro = null;
    target.mLinearBtn = null;
    target.mProgressBar = null;
    target.mTvStatus = null;
    target.mIvLiveIcon = null;
    target.mTvTag = null;
    target.mNum = null;
    target.mNumLayout = null;
  }
}
