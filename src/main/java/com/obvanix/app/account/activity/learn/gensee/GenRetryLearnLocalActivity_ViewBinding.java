/*
 * Binds the player controls of the local retry-learning activity. The constructor looks up each
 * required view in the source tree, stores it in the activity's fields, and attaches debounced
 * click listeners to the speed button and the floating-video switch. unbind is meant to run once
 * after binding; it nulls every field it assigned and removes both listeners.
 */
package com.obvanix.app.account.activity.learn.gensee;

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

public class GenRetryLearnLocalActivity_ViewBinding implements Unbinder {
  private GenRetryLearnLocalActivity target;

  private View mBtnBeisuView;

  private View btnFloatingView;

  @UiThread
  public GenRetryLearnLocalActivity_ViewBinding(GenRetryLearnLocalActivity target) {
    // Searches from the window's decor view, so every required id must already be in the inflated
    // layout, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenRetryLearnLocalActivity_ViewBinding(final GenRetryLearnLocalActivity target,
      View source) {
    this.target = target;

    View view;
    // This view serves both as a field and as a click source, so it is looked up once, cast to
    // Button, and also kept in mBtnBeisuView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_player_beisu, "field 'mBtnBeisu' and method 'onViewClicked'");
    target.mBtnBeisu = Utils.castView(view, R.id.tv_player_beisu, "field 'mBtnBeisu'", Button.class);
    mBtnBeisuView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still pending, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // For plain fields, findRequiredViewAsType throws with the quoted description if the id is
    // missing or its view is not the stated type.
    target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mPlayerSeekbar'", SeekBar.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_player_time, "field 'textTime'", TextView.class);
    target.mLinearViews = Utils.findRequiredViewAsType(source, R.id.child_linearlayout, "field 'mLinearViews'", LinearLayout.class);
    target.mLinearViews1 = Utils.findRequiredViewAsType(source, R.id.linearview1, "field 'mLinearViews1'", RelativeLayout.class);
    target.mIvPlayerContr = Utils.findRequiredViewAsType(source, R.id.iv_player_contr, "field 'mIvPlayerContr'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'", ImageView.class);
    target.mPlayerRl = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_progress, "field 'mPlayerRl'", RelativeLayout.class);
    // Like the speed button, this view is looked up once, stored on the target as an ImageView,
    // and kept in btnFloatingView so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_floating, "field 'btnFloating' and method 'onVideoSwitchClick'");
    target.btnFloating = Utils.castView(view, R.id.btn_floating, "field 'btnFloating'", ImageView.class);
    btnFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoSwitchClick();
      }
    });
    target.rlVedioBtns = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_btns, "field 'rlVedioBtns'", RelativeLayout.class);
    target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
    target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
    target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target into a local lets the field be cleared first, so a second unbind throws
    // instead of nulling the fields again.
    GenRetryLearnLocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBeisu = null;
    target.mPlayerSeekbar = null;
    target.textTime = null;
    target.mLinearViews = null;
    target.mLinearViews1 = null;
    target.mIvPlayerContr = null;
    target.ivClose = null;
    target.mPlayerRl = null;
    target.btnFloating = null;
    target.rlVedioBtns = null;
    target.mTvTiaojie = null;
    target.mPbLinearLayout = null;
    target.mPbTvTime = null;
    target.mPbProgress = null;

    // The anonymous listeners capture the target, so they are removed to stop the retained views
    // from keeping the activity reachable.
    mBtnBeisuView.setOnClickListener(null);
    mBtnBeisuView = null;
    btnFloatingView.setOnClickListener(null);
    btnFloatingView = null;
  }
}
