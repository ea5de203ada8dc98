/*
 * Fills each view field of a live-list row holder from the row's layout, and later sets those
 * fields back to null. The constructor looks up every view once under the given root. After the
 * single allowed unbind, the holder's view fields are null and a second unbind throws.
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

public class LiveAdapter$HomeLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled and cleared; null here means unbind has already run.
   */
  private LiveAdapter.HomeLiveViewHolder target;

  /**
   * Takes the holder to fill and the root view of its row; every lookup below searches under
   * source.
   */
  @UiThread
  public LiveAdapter$HomeLiveViewHolder_ViewBinding(LiveAdapter.HomeLiveViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found is not of the given
    // class, and the quoted text names the failing field in that error.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", LinearLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvName'", TextView.class);
    target.mTvNameSubject = Utils.findRequiredViewAsType(source, R.id.tv_room_name_subject, "field 'mTvNameSubject'", TextView.class);
    target.mTvRoomIntro = Utils.findRequiredViewAsType(source, R.id.tv_room_intro, "field 'mTvRoomIntro'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num, "field 'mNum'", TextView.class);
    target.mNumLayout = Utils.findRequiredViewAsType(source, R.id.tv_room_focus_num_layout, "field 'mNumLayout'", LinearLayout.class);
    target.mLinearBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'mLinearBtn'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLiveIcon = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'mIvLiveIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAdapter.HomeLiveViewHolder target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.mRlContent = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvNameSubject = null;
    target.mTvRoomIntro = null;
    target.mNum = null;
    target.mNumLayout = null;
    target.mLinearBtn = null;
    target.mProgressBar = null;
    target.mTvStatus = null;
    target.mIvLiveIcon = null;
  }
}
