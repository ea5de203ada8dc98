/*
 * Binds a TenRetryLearnLocalActivity's layout views to its fields and routes taps on
 * tv_player_beisu to onViewClicked. The constructor expects the activity's content view to exist
 * already, because every lookup is required and fails when an id is absent. unbind undoes the
 * work: it nulls each field, detaches the one click listener, and may be called only once.
 */
package com.obvanix.app.account.activity.learn.tencent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TenRetryLearnLocalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind tells that the
   * bindings are already gone.
   */
  private TenRetryLearnLocalActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view, even after the target's own
   * field has been nulled.
   */
  private View viewTvPlayerBeisu;

  @UiThread
  public TenRetryLearnLocalActivity_ViewBinding(TenRetryLearnLocalActivity target) {
    // Uses the window's decor view as the search root, so the activity must have called
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenRetryLearnLocalActivity_ViewBinding(final TenRetryLearnLocalActivity target,
      View source) {
    this.target = target;

    View view;
    // This is a required lookup. The description string becomes part of the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_player_beisu, "field 'mBtnBeisu' and method 'onViewClicked'");
    target.mBtnBeisu = Utils.castView(view, R.id.tv_player_beisu, "field 'mBtnBeisu'", Button.class);
    viewTvPlayerBeisu = view;
    // The debouncing listener collapses rapid repeat taps. onViewClicked takes no argument, so the
    // tapped view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Views without a click handler are found and cast in one step, so a layout view of the wrong
    // class fails here rather than at first use.
    target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mPlayerSeekbar'", SeekBar.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_player_time, "field 'textTime'", TextView.class);
    target.mIvPlayerContr = Utils.findRequiredViewAsType(source, R.id.iv_player_contr, "field 'mIvPlayerContr'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'", ImageView.class);
    target.mPlayerRl = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_progress, "field 'mPlayerRl'", RelativeLayout.class);
    target.rlVedioBtns = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_btns, "field 'rlVedioBtns'", RelativeLayout.class);
    target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
    target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
    target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
    target.mVideoSurfaceView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoSurfaceView'", TXCloudVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenRetryLearnLocalActivity target = this.target;
    // A second unbind throws instead of doing nothing, which exposes double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBeisu = null;
    target.mPlayerSeekbar = null;
    target.textTime = null;
    target.mIvPlayerContr = null;
    target.ivClose = null;
    target.mPlayerRl = null;
    target.rlVedioBtns = null;
    target.mTvTiaojie = null;
    target.mPbLinearLayout = null;
    target.mPbTvTime = null;
    target.mPbProgress = null;
    target.mVideoSurfaceView = null;

    // Clearing the listener drops the view's path back to the activity through the anonymous
    // listener.
    viewTvPlayerBeisu.setOnClickListener(null);
    viewTvPlayerBeisu = null;
  }
}
