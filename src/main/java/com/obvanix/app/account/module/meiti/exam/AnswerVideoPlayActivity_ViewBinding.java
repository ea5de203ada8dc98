/*
 * Binds the views of AnswerVideoPlayActivity's player layout into that activity's fields and wires
 * taps on six of them to its handlers, using Butter Knife's Utils helpers. The lock, speed,
 * tv_qingxidu and back views go to onViewClicked(View), and the network-status button goes to
 * netStatusChange(). The play/stop image calls playStopChange() and then onViewClicked. All
 * lookups happen in the constructor and throw if an id is missing or a view has another type, so
 * the layout must match the field types. unbind clears the fields and the six stored listeners,
 * and may run only once.
 */
package com.obvanix.app.account.module.meiti.exam;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AnswerVideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private AnswerVideoPlayActivity target;

  /**
   * Each of these six fields holds a view given a click listener, kept so unbind can clear that
   * listener.
   */
  private View view2131296403;

  private View view2131297669;

  private View view2131297891;

  private View view2131300104;

  private View view2131300102;

  private View view2131296366;

  @UiThread
  public AnswerVideoPlayActivity_ViewBinding(AnswerVideoPlayActivity target) {
    // Searches the window's decor view, so setContentView must have run on the activity first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerVideoPlayActivity_ViewBinding(final AnswerVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // The layout's audio_surfaceView must be a TextureView, even though the field is named
    // mSurfaceView; any other type throws here.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.audio_surfaceView, "field 'mSurfaceView'", TextureView.class);
    target.mAudioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'mAudioLayout'", RelativeLayout.class);
    target.mBetterLogo = Utils.findRequiredViewAsType(source, R.id.better_logo, "field 'mBetterLogo'", ImageView.class);
    // mLockBnt is a CheckBox, so a tap toggles its checked state before the debounced listener
    // runs. onViewClicked therefore sees the new state, and a tap dropped by the debounce still
    // toggles the box.
    view = Utils.findRequiredView(source, R.id.lock_bnt, "field 'mLockBnt' and method 'onViewClicked'");
    target.mLockBnt = Utils.castView(view, R.id.lock_bnt, "field 'mLockBnt'", CheckBox.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
    target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_layout, "field 'mPbLinearLayout'", LinearLayout.class);
    target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pb_tv_time, "field 'mPbTvTime'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mIvBetterLoading = Utils.findRequiredViewAsType(source, R.id.better_loading, "field 'mIvBetterLoading'", ImageView.class);
    target.mTvNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_netstatus, "field 'mTvNetStatus'", TextView.class);
    // This listener calls netStatusChange with no argument, so that handler cannot see which view
    // was tapped.
    view = Utils.findRequiredView(source, R.id.btn_netstatus, "field 'mBtnNetStatus' and method 'netStatusChange'");
    target.mBtnNetStatus = Utils.castView(view, R.id.btn_netstatus, "field 'mBtnNetStatus'", Button.class);
    view2131297669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netStatusChange();
      }
    });
    target.mLinearNetStatus = Utils.findRequiredViewAsType(source, R.id.ll_netstatus, "field 'mLinearNetStatus'", LinearLayout.class);
    // Both handlers run on one tap: playStopChange first, then onViewClicked with the same view.
    // Swapping them changes which handler sees the player state first.
    view = Utils.findRequiredView(source, R.id.iv_play_stop, "field 'mIvPlayStop', method 'playStopChange', and method 'onViewClicked'");
    target.mIvPlayStop = Utils.castView(view, R.id.iv_play_stop, "field 'mIvPlayStop'", ImageView.class);
    view2131297891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStopChange();
        target.onViewClicked(p0);
      }
    });
    target.nVideoNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'nVideoNext'", ImageView.class);
    target.mSkbProgress = Utils.findRequiredViewAsType(source, R.id.skb_progress, "field 'mSkbProgress'", SeekBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_max_time, "field 'mTvMaxTime'", TextView.class);
    // tv_speed and tv_qingxidu both route to onViewClicked, which has to tell them apart by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'mTvSpeed' and method 'onViewClicked'");
    target.mTvSpeed = Utils.castView(view, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    view2131300104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qingxidu, "field 'mTvQxd' and method 'onViewClicked'");
    target.mTvQxd = Utils.castView(view, R.id.tv_qingxidu, "field 'mTvQxd'", TextView.class);
    view2131300102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinearBottomControl = Utils.findRequiredViewAsType(source, R.id.linearBottom_control, "field 'mLinearBottomControl'", LinearLayout.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    // tvComm, imYuyin and mIvScreen are CheckBoxes bound as fields only; this binding attaches no
    // listener to them.
    target.tvComm = Utils.findRequiredViewAsType(source, R.id.tv_comm, "field 'tvComm'", CheckBox.class);
    target.imYuyin = Utils.findRequiredViewAsType(source, R.id.im_yuyin, "field 'imYuyin'", CheckBox.class);
    target.mLinearTopControl = Utils.findRequiredViewAsType(source, R.id.linear_top_control, "field 'mLinearTopControl'", LinearLayout.class);
    target.mIvScreen = Utils.findRequiredViewAsType(source, R.id.better_screen, "field 'mIvScreen'", CheckBox.class);
    // The back image also goes through onViewClicked rather than a handler of its own.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last lookup; any earlier missing or mistyped view would have thrown before this field is
    // set.
    target.mRlVedio = Utils.findRequiredViewAsType(source, R.id.rl_vedio, "field 'mRlVedio'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerVideoPlayActivity target = this.target;
    // A second call to unbind throws here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no views after
    // unbinding.
    target.mSurfaceView = null;
    target.mAudioLayout = null;
    target.mBetterLogo = null;
    target.mLockBnt = null;
    target.mTvTiaojie = null;
    target.mPbLinearLayout = null;
    target.mPbTvTime = null;
    target.mPbProgress = null;
    target.mIvBetterLoading = null;
    target.mTvNetStatus = null;
    target.mBtnNetStatus = null;
    target.mLinearNetStatus = null;
    target.mIvPlayStop = null;
    target.nVideoNext = null;
    target.mSkbProgress = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvSpeed = null;
    target.mTvQxd = null;
    target.mLinearBottomControl = null;
    target.mTvTitleName = null;
    target.tvComm = null;
    target.imYuyin = null;
    target.mLinearTopControl = null;
    target.mIvScreen = null;
    target.mBack = null;
    target.mRlVedio = null;

    // Each stored view's listener, which reaches the activity through target, is removed before
    // the view field itself is cleared.
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131297669.setOnClickListener(null);
    view2131297669 = null;
    view2131297891.setOnClickListener(null);
    view2131297891 = null;
    view2131300104.setOnClickListener(null);
    view2131300104 = null;
    view2131300102.setOnClickListener(null);
    view2131300102 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}
