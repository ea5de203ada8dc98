/*
 * Looks up the views of a BaseShowActivity layout by resource ID and stores each one into a
 * matching field on that activity, then clears those fields again on request. A constructor runs
 * every lookup right away against a root view, so the activity's fields can be used as soon as
 * construction returns, and unbind undoes that work. The only state the two share is the target
 * reference, which the constructor sets and the first unbind call nulls. Construction has to come
 * before unbind, and unbind may run only once per instance.
 */
package com.obvanix.app.account.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.animation.HeartLayout;
import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so the owner can keep this object and release all the view
 * references with a single unbind call.
 */
public class BaseShowActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get written. It is non-null from construction until unbind, and a
   * null value here marks the bindings as cleared.
   */
  private BaseShowActivity target;

  /**
   * Passes the window's decor view as the root, so the whole window is searched. The activity's
   * content layout must already be set, or the first required lookup below throws.
   */
  @UiThread
  public BaseShowActivity_ViewBinding(BaseShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same bindings can run against a view other than the window. Each
   * lookup searches the hierarchy under source for the given ID.
   */
  @UiThread
  public BaseShowActivity_ViewBinding(BaseShowActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the ID is missing under source or the
    // view is not of the requested class. The quoted field name only appears in that error
    // message, so renaming a field keeps the binding working but leaves the message stale.
    target.mLinearViews = Utils.findRequiredViewAsType(source, R.id.ll_views, "field 'mLinearViews'", LinearLayout.class);
    target.mTvAnchorLive = Utils.findRequiredViewAsType(source, R.id.tv_anchor_live, "field 'mTvAnchorLive'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", LinearLayout.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'textView'", TextView.class);
    target.llRepeat = Utils.findRequiredViewAsType(source, R.id.ll_repeat_live_tran, "field 'llRepeat'", LinearLayout.class);
    target.flDriver = Utils.findRequiredViewAsType(source, R.id.act_land_driver_container, "field 'flDriver'", FrameLayout.class);
    target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'mHeartLayout'", HeartLayout.class);
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.rl_function_live_tran, "field 'llFunction'", LinearLayout.class);
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info_live_tran, "field 'llUserinfo'", LinearLayout.class);
    target.rlUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info_live_tran, "field 'rlUserinfo'", RelativeLayout.class);
    target.llZuanShi = Utils.findRequiredViewAsType(source, R.id.ll_room_zuanshi, "field 'llZuanShi'", LinearLayout.class);
    target.llBarrage = Utils.findRequiredViewAsType(source, R.id.ll_barrage_live_tran, "field 'llBarrage'", LinearLayout.class);
    target.ivEditLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_edit_live_tran, "field 'ivEditLiveTran'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'", ImageView.class);
    // This is the untyped lookup, so the field gets a plain View with no class check. Only a
    // missing ID makes it fail.
    target.mViewClose = Utils.findRequiredView(source, R.id.view_close, "field 'mViewClose'");
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg_live_tran, "field 'ivBg'", ImageView.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set_live_tran, "field 'ivSet'", ImageView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message_live_tran, "field 'rlMessage'", RelativeLayout.class);
    target.ivMessageNew = Utils.findRequiredViewAsType(source, R.id.iv_message_new_point, "field 'ivMessageNew'", ImageView.class);
    target.btnFloating = Utils.findRequiredViewAsType(source, R.id.btn_floating, "field 'btnFloating'", ImageView.class);
    target.mIvWxIcon = Utils.findRequiredViewAsType(source, R.id.iv_wx_live_tran, "field 'mIvWxIcon'", ImageView.class);
    target.mLinearYinXiao = Utils.findRequiredViewAsType(source, R.id.ll_yinxiao, "field 'mLinearYinXiao'", LinearLayout.class);
    target.mBtnYinxiao = Utils.findRequiredViewAsType(source, R.id.btn_yinxiao, "field 'mBtnYinxiao'", Button.class);
    target.mBtnYinxiaoGuan = Utils.findRequiredViewAsType(source, R.id.btn_yinxiao_guan, "field 'mBtnYinxiaoGuan'", Button.class);
    // This binding only assigns the two RecyclerView fields here and the next line. It sets no
    // adapter or layout manager on either of them.
    target.rvPlayMessage = Utils.findRequiredViewAsType(source, R.id.rv_message_live_tran, "field 'rvPlayMessage'", RecyclerView.class);
    target.hlvUserList = Utils.findRequiredViewAsType(source, R.id.hlv_user_list_live_tran, "field 'hlvUserList'", RecyclerView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow_live_tran, "field 'tvFollow'", TextView.class);
    target.civAnchorHead = Utils.findRequiredViewAsType(source, R.id.civ_head_user_info, "field 'civAnchorHead'", CircleImageView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.tvDiam = Utils.findRequiredViewAsType(source, R.id.tv_diam, "field 'tvDiam'", TextView.class);
    target.tvRoomCoin = Utils.findRequiredViewAsType(source, R.id.tv_room_coin, "field 'tvRoomCoin'", TextView.class);
    target.tvRoomUserCount = Utils.findRequiredViewAsType(source, R.id.tv_room_online_count, "field 'tvRoomUserCount'", TextView.class);
    target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift_live_tran, "field 'llGift'", LinearLayout.class);
    target.llIndexGiftPage = Utils.findRequiredViewAsType(source, R.id.ll_index_gift_page, "field 'llIndexGiftPage'", LinearLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share_live_tran, "field 'ivShare'", ImageView.class);
    target.ivGiftLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_gift_live_tran, "field 'ivGiftLiveTran'", ImageView.class);
    target.llMoneyGift = Utils.findRequiredViewAsType(source, R.id.ll_money_gift_live_tran, "field 'llMoneyGift'", LinearLayout.class);
    target.tvGiftSend = Utils.findRequiredViewAsType(source, R.id.tv_gift_send_live_tran, "field 'tvGiftSend'", ColorTextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat_gift, "field 'tvRepeat'", TextView.class);
    // The class passed here is the androidx ViewPager from the imports. The layout must inflate
    // that class or a subclass of it for the type check to pass.
    target.vpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift_live_tran, "field 'vpGift'", ViewPager.class);
    target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mPlayerSeekbar'", SeekBar.class);
    target.mBtnYp = Utils.findRequiredViewAsType(source, R.id.btn_yp, "field 'mBtnYp'", Button.class);
    target.mIvPlayerContr = Utils.findRequiredViewAsType(source, R.id.iv_player_contr, "field 'mIvPlayerContr'", ImageView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_player_time, "field 'textTime'", TextView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view_live_tran, "field 'rlRootView'", RelativeLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mLinearYp = Utils.findRequiredViewAsType(source, R.id.ll_yp, "field 'mLinearYp'", LinearLayout.class);
    // Lookups run in order and stop at the first failure. If an earlier ID is missing, this field
    // and every field after the failing one stay unset, while the ones before it are already
    // assigned.
    target.mImageYp = Utils.findRequiredViewAsType(source, R.id.ll_yp1, "field 'mImageYp'", ImageView.class);
  }

  /**
   * CallSuper requires any subclass binding that overrides this method to call it, so these fields
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the reference can be cleared before the activity's fields
    // are nulled through the local.
    BaseShowActivity target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first drops this binder's hold on the activity and makes any later
    // unbind call hit the check above.
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the activity no longer keeps the
    // view hierarchy reachable through them. Any code that reads these fields after unbind sees
    // null.
    target.mLinearViews = null;
    target.mTvAnchorLive = null;
    target.mProgressBar = null;
    target.mTvTag = null;
    target.textView = null;
    target.llRepeat = null;
    target.flDriver = null;
    target.mHeartLayout = null;
    target.llFunction = null;
    target.llUserinfo = null;
    target.rlUserinfo = null;
    target.llZuanShi = null;
    target.llBarrage = null;
    target.ivEditLiveTran = null;
    target.ivClose = null;
    target.mViewClose = null;
    target.ivBg = null;
    target.ivSet = null;
    target.rlMessage = null;
    target.ivMessageNew = null;
    target.btnFloating = null;
    target.mIvWxIcon = null;
    target.mLinearYinXiao = null;
    target.mBtnYinxiao = null;
    target.mBtnYinxiaoGuan = null;
    target.rvPlayMessage = null;
    target.hlvUserList = null;
    target.tvFollow = null;
    target.civAnchorHead = null;
    target.llUser = null;
    target.tvDiam = null;
    target.tvRoomCoin = null;
    target.tvRoomUserCount = null;
    target.llGift = null;
    target.llIndexGiftPage = null;
    target.ivShare = null;
    target.ivGiftLiveTran = null;
    target.llMoneyGift = null;
    target.tvGiftSend = null;
    target.tvRepeat = null;
    target.vpGift = null;
    target.mPlayerSeekbar = null;
    target.mBtnYp = null;
    target.mIvPlayerContr = null;
    target.textTime = null;
    target.rlRootView = null;
    target.mTvTips = null;
    target.mLinearYp = null;
    // This is the last field. Any view field added to the constructor needs a matching line here,
    // or it stays referenced after unbind.
    target.mImageYp = null;
  }
}
