/*
 * Connects ChapterLoadPlayActivity's player views to their layout ids and wires three of them to
 * click handlers. The constructor fills the activity's fields and keeps the three clickable views
 * in fields of its own. unbind nulls the activity's fields and then removes the click listeners
 * from those views. Clicks on im_yuyin and live_btn_ypicon both go to yuyin(), and clicks on
 * tv_player_beisu go to beiSu().
 */
package com.obvanix.app.account.activity.chapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterLoadPlayActivity_ViewBinding implements Unbinder {
  private ChapterLoadPlayActivity target;

  /**
   * These three views are held only so unbind can detach their click listeners after the
   * activity's fields are cleared.
   */
  private View mYuyinView;
  private View mLiveBtnView;
  private View mBeisuView;

  @UiThread
  public ChapterLoadPlayActivity_ViewBinding(ChapterLoadPlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterLoadPlayActivity_ViewBinding(final ChapterLoadPlayActivity target, View source) {
    this.target = target;

    View view;
    target.mRlVedio = Utils.findRequiredViewAsType(source, R.id.rl_vedio, "field 'mRlVedio'", RelativeLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.surfaceView1, "field 'textureView'", TextureView.class);
    target.mSkbProgress = Utils.findRequiredViewAsType(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'", SeekBar.class);
    target.mLinearBottomControl = Utils.findRequiredViewAsType(source, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'", LinearLayout.class);
    target.mIvPlayStop = Utils.findRequiredViewAsType(source, R.id.iv_playstop, "field 'mIvPlayStop'", ImageView.class);
    target.mLinearTopControl = Utils.findRequiredViewAsType(source, R.id.ll_topcontrol, "field 'mLinearTopControl'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvTime'", TextView.class);
    target.mTvMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_maxduration, "field 'mTvMaxTime'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'mTvTitleName'", TextView.class);
    target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
    target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
    target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
    // findRequiredView followed by castView gives one lookup that serves both the typed field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.im_yuyin, "field 'mYuyin' and method 'yuyin'");
    target.mYuyin = Utils.castView(view, R.id.im_yuyin, "field 'mYuyin'", CheckBox.class);
    mYuyinView = view;
    // A debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a quick double tap calls yuyin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yuyin();
      }
    });
    // This view shares the yuyin handler, so it does the same thing as im_yuyin when tapped.
    view = Utils.findRequiredView(source, R.id.live_btn_ypicon, "field 'mLiveBtn' and method 'yuyin'");
    target.mLiveBtn = Utils.castView(view, R.id.live_btn_ypicon, "field 'mLiveBtn'", Button.class);
    mLiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yuyin();
      }
    });
    target.audioFrameLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioFrameLayout'", RelativeLayout.class);
    // The speed view is bound like the others but wired to beiSu instead of yuyin.
    view = Utils.findRequiredView(source, R.id.tv_player_beisu, "field 'mTvBeisu' and method 'beiSu'");
    target.mTvBeisu = Utils.castView(view, R.id.tv_player_beisu, "field 'mTvBeisu'", TextView.class);
    mBeisuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beiSu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterLoadPlayActivity target = this.target;
    // target is cleared on the first call, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlVedio = null;
    target.textureView = null;
    target.mSkbProgress = null;
    target.mLinearBottomControl = null;
    target.mIvPlayStop = null;
    target.mLinearTopControl = null;
    target.mIvBack = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
    target.mPbLinearLayout = null;
    target.mPbTvTime = null;
    target.mPbProgress = null;
    target.mYuyin = null;
    target.mLiveBtn = null;
    target.audioFrameLayout = null;
    target.mTvBeisu = null;

    // Listeners are removed from the held views so they can no longer call into an activity whose
    // bindings have been cleared.
    mYuyinView.setOnClickListener(null);
    mYuyinView = null;
    mLiveBtnView.setOnClickListener(null);
    mLiveBtnView = null;
    mBeisuView.setOnClickListener(null);
    mBeisuView = null;
  }
}
