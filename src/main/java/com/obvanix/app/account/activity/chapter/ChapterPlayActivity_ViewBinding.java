/*
 * Connects a ChapterPlayActivity to the views of its layout. The constructor finds each view by
 * resource id, stores it in the activity's fields and attaches click or check listeners that call
 * the activity's handler methods. Lookups go through Butter Knife's Utils, which throw
 * IllegalStateException when an id is absent or the view has another type, so the layout must
 * contain every id listed here. Views that get a listener are also kept in this object's private
 * fields. This lets unbind, called once when the activity is done with its views, detach each
 * listener and clear every reference to the activity and its views.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.obvanix.app.account.colorUi.widget.ColorImageBgView;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.view.ColorSelectItemsView;

/**
 * Implements Unbinder so the activity can hold this object and release every binding through its
 * single unbind method.
 */
public class ChapterPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers the listeners call. unbind sets it to
   * null, and that null is how a second unbind call is detected.
   */
  private ChapterPlayActivity target;

  /**
   * Each of these fields keeps one view that received a listener, in the order the constructor
   * attaches them, so unbind can remove that listener. Views that only fill an activity field,
   * with no listener, are not kept here.
   */
  private View view7f090491;

  private View view7f090492;

  private View view7f090496;

  private View view7f090494;

  private View view7f090493;

  private View view7f090489;

  private View view7f090480;

  private View view7f09047f;

  private View view7f090443;

  private View view7f09048c;

  private View view7f09046a;

  private View view7f090473;

  private View view7f09043f;

  private View view7f090478;

  private View view7f090485;

  private View view7f09048d;

  private View view7f09043c;

  private View view7f090439;

  private View view7f09048f;

  private View view7f0903bb;

  private View view7f090486;

  private View view7f090472;

  private View view7f090437;

  /**
   * Binds against the window's decor view, so ids are searched through the whole window hierarchy.
   * It must run after the activity has set its content view, or the first lookup throws.
   */
  @UiThread
  public ChapterPlayActivity_ViewBinding(ChapterPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterPlayActivity_ViewBinding(final ChapterPlayActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same found instance is
    // cast, stored and given the listener.
    View view;
    // Views with no handler are found and cast in one call. The quoted string is used only in the
    // exception message when the lookup fails.
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.view, "field 'mSelectItems'", ColorSelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRlVedio = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVedio'", RelativeLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.mSkbProgress = Utils.findRequiredViewAsType(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'", SeekBar.class);
    target.mIvBetterLoading = Utils.findRequiredViewAsType(source, R.id.better_loading, "field 'mIvBetterLoading'", ImageView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mRlLoading'", RelativeLayout.class);
    // The description names both the field and the method, so a failed lookup reports everything
    // that depends on this id. castView runs before the listener is attached, so a view of the
    // wrong type never gets a listener.
    view = Utils.findRequiredView(source, R.id.iv_playstop, "field 'mIvPlayStop' and method 'playStopChange'");
    target.mIvPlayStop = Utils.castView(view, R.id.iv_playstop, "field 'mIvPlayStop'", ImageView.class);
    view7f090491 = view;
    // DebouncingOnClickListener ignores a click that arrives before its shared enable flag is
    // reset by a post to the main thread, so a quick double tap runs playStopChange only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStopChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.better_screen, "field 'mIvScreen' and method 'screenChange'");
    // Stored as a CheckBox but handled through a click listener. CompoundButton toggles its
    // checked state before calling the click listener, so screenChange sees the already-flipped
    // state.
    target.mIvScreen = Utils.castView(view, R.id.better_screen, "field 'mIvScreen'", CheckBox.class);
    view7f090492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qingxidu, "field 'mTvQxd' and method 'qingxiduChange'");
    target.mTvQxd = Utils.castView(view, R.id.tv_qingxidu, "field 'mTvQxd'", TextView.class);
    view7f090496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qingxiduChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xuanji, "field 'mTvXj' and method 'xuanJi'");
    target.mTvXj = Utils.castView(view, R.id.tv_xuanji, "field 'mTvXj'", TextView.class);
    view7f090494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xuanJi();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'share'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    view7f090493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // These seven views are display-only and get no listener, so none of them is kept in this
    // object for unbind.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvTime'", TextView.class);
    target.mTvMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_maxduration, "field 'mTvMaxTime'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'mTvTitleName'", TextView.class);
    target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
    target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
    target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
    // btn_comment and tv_comm, further down, both call comment, which takes no argument and so
    // cannot tell which view was tapped.
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'comment'");
    target.mBtnComment = Utils.castView(view, R.id.btn_comment, "field 'mBtnComment'", Button.class);
    view7f090489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
    // ColorImageBgView, ColorImageView and ColorSelectItemsView are project widgets. castView only
    // checks that the found view is an instance of the given class.
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ColorImageBgView.class);
    view7f090480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_daynight, "field 'iv_daynight' and method 'dayNight'");
    target.iv_daynight = Utils.castView(view, R.id.iv_daynight, "field 'iv_daynight'", ColorImageBgView.class);
    view7f09047f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayNight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'showDownFragment'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    view7f090443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDownFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_player_beisu, "field 'mTvBeisu' and method 'beiSu'");
    target.mTvBeisu = Utils.castView(view, R.id.tv_player_beisu, "field 'mTvBeisu'", TextView.class);
    view7f09048c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beiSu();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wx_tv_icon, "field 'tvWx' and method 'addWxBean'");
    target.tvWx = Utils.castView(view, R.id.view_wx_tv_icon, "field 'tvWx'", ColorImageView.class);
    view7f09046a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWxBean();
      }
    });
    // The net status layout and text get no listener; only the button below reacts to taps.
    target.mLinearNetStatus = Utils.findRequiredViewAsType(source, R.id.ll_netstatus, "field 'mLinearNetStatus'", LinearLayout.class);
    target.mTvNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_netstatus, "field 'mTvNetStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_netstatus, "field 'mBtnNetStatus' and method 'netStatusChange'");
    target.mBtnNetStatus = Utils.castView(view, R.id.btn_netstatus, "field 'mBtnNetStatus'", Button.class);
    view7f090473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netStatusChange();
      }
    });
    // back is called from the debounced listener like the other handlers, so it runs on the main
    // thread during the click.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    view7f09043f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.ivLearnCollect = Utils.findRequiredViewAsType(source, R.id.view_collect_tv_icon, "field 'ivLearnCollect'", ImageView.class);
    // This is the only view bound with OnCheckedChangeListener instead of a click listener.
    // switchLock runs on every checked-state change, including changes made in code through
    // setChecked. It receives neither the view nor the new state, so it has to read mLockBnt
    // itself.
    view = Utils.findRequiredView(source, R.id.lock_bnt, "field 'mLockBnt' and method 'switchLock'");
    target.mLockBnt = Utils.castView(view, R.id.lock_bnt, "field 'mLockBnt'", CheckBox.class);
    view7f090485 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchLock();
      }
    });
    target.progressBarSound = Utils.findRequiredViewAsType(source, R.id.progress_yp, "field 'progressBarSound'", ImageView.class);
    // A second entry point to comment. Because it is a CheckBox, its checked state has already
    // flipped when comment runs, unlike btn_comment, which is a plain Button.
    view = Utils.findRequiredView(source, R.id.tv_comm, "field 'mTvComm' and method 'comment'");
    target.mTvComm = Utils.castView(view, R.id.tv_comm, "field 'mTvComm'", CheckBox.class);
    view7f09048d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    // im_yuyin and live_btn_ypicon further down both call yuyin, so either tap takes the same
    // path.
    view = Utils.findRequiredView(source, R.id.im_yuyin, "field 'mYuyin' and method 'yuyin'");
    target.mYuyin = Utils.castView(view, R.id.im_yuyin, "field 'mYuyin'", CheckBox.class);
    view7f09043c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yuyin();
      }
    });
    target.audioFrameLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioFrameLayout'", RelativeLayout.class);
    // Like the other CheckBoxes here, noSee runs after the box has toggled, so the handler can
    // read the new state from mCbNoSee.
    view = Utils.findRequiredView(source, R.id.cb_nosee, "field 'mCbNoSee' and method 'noSee'");
    target.mCbNoSee = Utils.castView(view, R.id.cb_nosee, "field 'mCbNoSee'", CheckBox.class);
    view7f090478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noSee();
      }
    });
    target.mRlBtnsControls = Utils.findRequiredViewAsType(source, R.id.rl_btns_controls, "field 'mRlBtnsControls'", RelativeLayout.class);
    target.mLinearTopControls = Utils.findRequiredViewAsType(source, R.id.ll_top_controls, "field 'mLinearTopControls'", LinearLayout.class);
    target.mLinearBottomControls = Utils.findRequiredViewAsType(source, R.id.ll_bottom_controls, "field 'mLinearBottomControls'", LinearLayout.class);
    // From here on, views are bound only for their handler and no activity field receives them.
    // The private fields are their only references in this class, and they are used only to clear
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'playNextbnt'");
    view7f090439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNextbnt();
      }
    });
    // A second view that calls screenChange. Unlike better_screen, it is not a CheckBox, so no
    // checked state changes with this tap.
    view = Utils.findRequiredView(source, R.id.iv_ad_fullscreen, "method 'screenChange'");
    view7f09048f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_btn_ypicon, "method 'yuyin'");
    view7f0903bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yuyin();
      }
    });
    // tv_adinfo and iv_adinfo both call openAdInfo, so either view gives the same result.
    view = Utils.findRequiredView(source, R.id.tv_adinfo, "method 'openAdInfo'");
    view7f090486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAdInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adinfo, "method 'openAdInfo'");
    view7f090472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAdInfo();
      }
    });
    // The last lookup. If tv_close_ad is missing, every listener above is already attached when
    // the exception is thrown, and no binding object is returned to unbind them.
    view = Utils.findRequiredView(source, R.id.tv_close_ad, "method 'closeAd'");
    view7f090437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind must call this version. The target is read
   * into a local and the field is cleared before any other work, so a second call throws "Bindings
   * already cleared." instead of touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChapterPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, so the activity no longer holds its views.
    // Activity code that reads these fields after unbind gets null.
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mRlVedio = null;
    target.textureView = null;
    target.mSkbProgress = null;
    target.mIvBetterLoading = null;
    target.mRlLoading = null;
    target.mIvPlayStop = null;
    target.mIvScreen = null;
    target.mTvQxd = null;
    target.mTvXj = null;
    target.mIvShare = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
    target.mPbLinearLayout = null;
    target.mPbTvTime = null;
    target.mPbProgress = null;
    target.mBtnComment = null;
    target.ivCollect = null;
    target.iv_daynight = null;
    target.ivDown = null;
    target.mTvBeisu = null;
    target.tvWx = null;
    target.mLinearNetStatus = null;
    target.mTvNetStatus = null;
    target.mBtnNetStatus = null;
    target.mBack = null;
    target.ivLearnCollect = null;
    target.mLockBnt = null;
    target.progressBarSound = null;
    target.mTvComm = null;
    target.mYuyin = null;
    target.audioFrameLayout = null;
    target.mCbNoSee = null;
    target.mRlBtnsControls = null;
    target.mLinearTopControls = null;
    target.mLinearBottomControls = null;

    // Each listener is an anonymous class that captures target, so detaching it stops the view
    // from holding the activity. The view reference itself is then dropped.
    view7f090491.setOnClickListener(null);
    view7f090491 = null;
    view7f090492.setOnClickListener(null);
    view7f090492 = null;
    view7f090496.setOnClickListener(null);
    view7f090496 = null;
    view7f090494.setOnClickListener(null);
    view7f090494 = null;
    view7f090493.setOnClickListener(null);
    view7f090493 = null;
    view7f090489.setOnClickListener(null);
    view7f090489 = null;
    view7f090480.setOnClickListener(null);
    view7f090480 = null;
    view7f09047f.setOnClickListener(null);
    view7f09047f = null;
    view7f090443.setOnClickListener(null);
    view7f090443 = null;
    view7f09048c.setOnClickListener(null);
    view7f09048c = null;
    view7f09046a.setOnClickListener(null);
    view7f09046a = null;
    view7f090473.setOnClickListener(null);
    view7f090473 = null;
    view7f09043f.setOnClickListener(null);
    view7f09043f = null;
    ((CompoundButton) view7f090485).setOnCheckedChangeListener(null);
    // The lock box was bound with a checked-change listener, so the line above clears that
    // listener type. A click-listener reset there would leave switchLock attached.
    view7f090485 = null;
    view7f09048d.setOnClickListener(null);
    view7f09048d = null;
    view7f09043c.setOnClickListener(null);
    view7f09043c = null;
    view7f090478.setOnClickListener(null);
    view7f090478 = null;
    view7f090439.setOnClickListener(null);
    view7f090439 = null;
    view7f09048f.setOnClickListener(null);
    view7f09048f = null;
    view7f0903bb.setOnClickListener(null);
    view7f0903bb = null;
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
    view7f090472.setOnClickListener(null);
    view7f090472 = null;
    // The final pair. The clearing order matches the constructor's attach order, so each set and
    // clear can be paired off when a binding is added or removed.
    view7f090437.setOnClickListener(null);
    view7f090437 = null;
  }
}
