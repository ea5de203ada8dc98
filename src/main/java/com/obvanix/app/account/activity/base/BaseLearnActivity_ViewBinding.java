/*
 * Binds the views of a learning-room screen to fields of BaseLearnActivity and connects five of
 * them to its handler methods, following Butter Knife's Unbinder contract. The constructor finds
 * each id under a source view, checks it against the field's type and writes it straight into the
 * activity's fields, so the layout must contain every id listed. One check box gets a
 * checked-change listener that forwards to switchLock. Four views get debounced click listeners
 * that forward to onVideoBtnsClick, showDownFragment, comment and onViewClicked. unbind undoes all
 * of this exactly once: it nulls every field it set, detaches the listeners through the view
 * references kept here, and throws on a second call.
 */
package com.obvanix.app.account.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ColorSelectItemsView;

public class BaseLearnActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled. The constructor sets it, and unbind clears it first, using null
     * here to detect a repeated unbind.
     */
    private BaseLearnActivity target;
    /**
     * These views are kept so unbind can detach their listeners after the activity's fields are
     * nulled. iv_edit_live_layout has no activity field at all, so mIvEditLiveLayoutView is the
     * only handle on that view.
     */
    private View mLockBntView;
    private View mIvYpView;
    private View mIvDownView;
    private View mTvCommView;
    private View mIvEditLiveLayoutView;

    /**
     * Binds against the window's decor view, so ids are searched across the whole window. The
     * activity must already have set its content view, or the first required lookup throws
     * IllegalStateException.
     */
    @UiThread
    public BaseLearnActivity_ViewBinding(BaseLearnActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any given root view. It must run on the UI thread because it attaches
     * listeners to live views.
     */
    @UiThread
    public BaseLearnActivity_ViewBinding(final BaseLearnActivity target, View source) {
        this.target = target;

        // Reused for each view that also gets a listener: the view is found once, cast into its
        // field, remembered for unbind, then given its listener.
        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing under source or the view is not of the given class. A layout change that drops
        // or retypes one of these ids therefore fails here, during binding, rather than later as a
        // null or mis-typed field.
        target.mLinearViews = Utils.findRequiredViewAsType(source, R.id.ll_views, "field 'mLinearViews'", RelativeLayout.class);
        target.mLinearViews1 = Utils.findRequiredViewAsType(source, R.id.ll_views1, "field 'mLinearViews1'", RelativeLayout.class);
        target.mLinearViewMin = Utils.findRequiredViewAsType(source, R.id.ll_views_min, "field 'mLinearViewMin'", RelativeLayout.class);
        target.mTvAnchorLive = Utils.findRequiredViewAsType(source, R.id.tv_anchor_live, "field 'mTvAnchorLive'", TextView.class);
        target.llFunction = Utils.findRequiredViewAsType(source, R.id.rl_function_live_tran, "field 'llFunction'", ColorRelativeLayout.class);
        target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info_live_tran, "field 'llUserinfo'", LinearLayout.class);
        target.rlUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info_live_tran, "field 'rlUserinfo'", RelativeLayout.class);
        target.llZuanShi = Utils.findRequiredViewAsType(source, R.id.ll_room_zuanshi, "field 'llZuanShi'", LinearLayout.class);
        target.ivEditLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_edit_live_tran, "field 'ivEditLiveTran'", ColorTextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'", CheckBox.class);
        target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set_live_tran, "field 'ivSet'", ColorImageBgView.class);
        target.ivDayNihgt = Utils.findRequiredViewAsType(source, R.id.iv_daynight, "field 'ivDayNihgt'", ColorImageBgView.class);
        target.ivQuan = Utils.findRequiredViewAsType(source, R.id.btn_switch_quan, "field 'ivQuan'", CheckBox.class);
        target.ivWindow = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'ivWindow'", CheckBox.class);
        target.llWindow = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llWindow'", LinearLayout.class);
        // The description names both the field and the handler, so a missing view reports both of
        // its uses.
        view = Utils.findRequiredView(source, R.id.lock_bnt, "field 'mLockBnt' and method 'switchLock'");
        target.mLockBnt = Utils.castView(view, R.id.lock_bnt, "field 'mLockBnt'", CheckBox.class);
        mLockBntView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This fires on every change of checked state, including setChecked calls made by
            // code, not only taps. The new state p1 is dropped, so switchLock must read mLockBnt
            // itself to learn which way the box went.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.switchLock();
            }
        });
        target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message_live_tran, "field 'rlMessage'", RelativeLayout.class);
        target.ivMessageNew = Utils.findRequiredViewAsType(source, R.id.iv_message_new_point, "field 'ivMessageNew'", ImageView.class);
        target.btnFloating = Utils.findRequiredViewAsType(source, R.id.btn_floating, "field 'btnFloating'", CheckBox.class);
        target.llFloating = Utils.findRequiredViewAsType(source, R.id.ll_floating, "field 'llFloating'", LinearLayout.class);
        target.mIvWxIcon = Utils.findRequiredViewAsType(source, R.id.iv_wx_live_tran, "field 'mIvWxIcon'", ColorImageBgView.class);
        target.hlvUserList = Utils.findRequiredViewAsType(source, R.id.hlv_user_list_live_tran, "field 'hlvUserList'", RecyclerView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow_live_tran, "field 'tvFollow'", TextView.class);
        target.civAnchorHead = Utils.findRequiredViewAsType(source, R.id.civ_head_user_info, "field 'civAnchorHead'", CircleImageView.class);
        target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
        target.tvDiam = Utils.findRequiredViewAsType(source, R.id.tv_diam, "field 'tvDiam'", TextView.class);
        target.tvRoomCoin = Utils.findRequiredViewAsType(source, R.id.tv_room_coin, "field 'tvRoomCoin'", TextView.class);
        target.tvRoomUserCount = Utils.findRequiredViewAsType(source, R.id.tv_outline_person, "field 'tvRoomUserCount'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift_live_tran, "field 'llGift'", LinearLayout.class);
        target.llIndexGiftPage = Utils.findRequiredViewAsType(source, R.id.ll_index_gift_page, "field 'llIndexGiftPage'", LinearLayout.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share_live_tran, "field 'ivShare'", CheckBox.class);
        target.ivGiftLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_gift_live_tran, "field 'ivGiftLiveTran'", ColorImageBgView.class);
        target.llMoneyGift = Utils.findRequiredViewAsType(source, R.id.ll_money_gift_live_tran, "field 'llMoneyGift'", LinearLayout.class);
        target.tvGiftSend = Utils.findRequiredViewAsType(source, R.id.tv_gift_send_live_tran, "field 'tvGiftSend'", ColorTextView.class);
        target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat_gift, "field 'tvRepeat'", TextView.class);
        target.vpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift_live_tran, "field 'vpGift'", ViewPager.class);
        target.mPlayerSeekbar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'mPlayerSeekbar'", SeekBar.class);
        target.mPlayerRl = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_progress, "field 'mPlayerRl'", RelativeLayout.class);
        target.mIvPlayerContr = Utils.findRequiredViewAsType(source, R.id.iv_player_contr, "field 'mIvPlayerContr'", ImageView.class);
        target.mBtnBeisu = Utils.findRequiredViewAsType(source, R.id.tv_player_beisu, "field 'mBtnBeisu'", Button.class);
        target.mBtnKeBiao = Utils.findRequiredViewAsType(source, R.id.tv_keibao, "field 'mBtnKeBiao'", Button.class);
        target.mBtnNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'mBtnNetWork'", CheckBox.class);
        target.mBtnYuyin = Utils.findRequiredViewAsType(source, R.id.tv_player_yuyin, "field 'mBtnYuyin'", CheckBox.class);
        target.mllPlayerYuYin = Utils.findRequiredViewAsType(source, R.id.ll_player_yuyin, "field 'mllPlayerYuYin'", LinearLayout.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.tv_player_time, "field 'textTime'", TextView.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view_live_tran, "field 'rlRootView'", RelativeLayout.class);
        target.rlVedioBtns = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_btns, "field 'rlVedioBtns'", RelativeLayout.class);
        target.mBtnYp = Utils.findRequiredViewAsType(source, R.id.btn_yp, "field 'mBtnYp'", Button.class);
        target.mLinearYp = Utils.findRequiredViewAsType(source, R.id.ll_yp, "field 'mLinearYp'", RelativeLayout.class);
        // castView requires that whatever carries ll_yp1 in the layout is an ImageView; any other
        // view type makes binding throw.
        view = Utils.findRequiredView(source, R.id.ll_yp1, "field 'mIvYp' and method 'onVideoBtnsClick'");
        target.mIvYp = Utils.castView(view, R.id.ll_yp1, "field 'mIvYp'", ImageView.class);
        mIvYpView = view;
        // The debouncing listener ignores a click that arrives before its re-enable step has run
        // on the main thread, so a fast double tap calls onVideoBtnsClick once. Butter Knife
        // shares that enable flag across all such listeners, so a tap on one debounced view also
        // swallows a near-simultaneous tap on any other.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoBtnsClick();
            }
        });
        target.ivVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'ivVideoBg'", ImageView.class);
        target.progressBarSound = Utils.findRequiredViewAsType(source, R.id.progress_yp, "field 'progressBarSound'", ImageView.class);
        target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
        target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
        target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
        target.selectItems = Utils.findRequiredViewAsType(source, R.id.selectItems, "field 'selectItems'", ColorSelectItemsView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_wx_live_down, "field 'mIvDown' and method 'showDownFragment'");
        target.mIvDown = Utils.castView(view, R.id.iv_wx_live_down, "field 'mIvDown'", ColorImageBgView.class);
        mIvDownView = view;
        // Same debounced pattern, so showDownFragment runs at most once per debounce window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDownFragment();
            }
        });
        target.mRlBtns = Utils.findRequiredViewAsType(source, R.id.rl_btns, "field 'mRlBtns'", RelativeLayout.class);
        target.ivLearnCollect = Utils.findRequiredViewAsType(source, R.id.view_collect_tv_icon, "field 'ivLearnCollect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_comm, "field 'mTvComm' and method 'comment'");
        target.mTvComm = Utils.castView(view, R.id.tv_comm, "field 'mTvComm'", CheckBox.class);
        mTvCommView = view;
        // tv_comm is a CheckBox but gets a click listener, not a checked-change one. A tap toggles
        // its checked state first, then comment runs, so comment sees the already toggled state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.comment();
            }
        });
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'llBtn'", LinearLayout.class);
        // This view is bound only for its handler. No activity field is set for it, so unbind has
        // nothing to null on the target for this id.
        view = Utils.findRequiredView(source, R.id.iv_edit_live_layout, "method 'onViewClicked'");
        mIvEditLiveLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target before anything else makes a second unbind throw at once.
        // Without this, a repeat call would null fields again and call setOnClickListener on view
        // references that are already null.
        BaseLearnActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this line the activity's bound fields are all null. Any activity code that runs
        // after unbind and touches them must check for null.
        target.mLinearViews = null;
        target.mLinearViews1 = null;
        target.mLinearViewMin = null;
        target.mTvAnchorLive = null;
        target.llFunction = null;
        target.llUserinfo = null;
        target.rlUserinfo = null;
        target.llZuanShi = null;
        target.ivEditLiveTran = null;
        target.ivClose = null;
        target.ivSet = null;
        target.ivDayNihgt = null;
        target.ivQuan = null;
        target.ivWindow = null;
        target.llWindow = null;
        target.mLockBnt = null;
        target.rlMessage = null;
        target.ivMessageNew = null;
        target.btnFloating = null;
        target.llFloating = null;
        target.mIvWxIcon = null;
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
        target.mPlayerRl = null;
        target.mIvPlayerContr = null;
        target.mBtnBeisu = null;
        target.mBtnKeBiao = null;
        target.mBtnNetWork = null;
        target.mBtnYuyin = null;
        target.mllPlayerYuYin = null;
        target.textTime = null;
        target.rlRootView = null;
        target.rlVedioBtns = null;
        target.mBtnYp = null;
        target.mLinearYp = null;
        target.mIvYp = null;
        target.ivVideoBg = null;
        target.progressBarSound = null;
        target.mTvTiaojie = null;
        target.mPbLinearLayout = null;
        target.mPbTvTime = null;
        target.mPbProgress = null;
        target.selectItems = null;
        target.viewPager = null;
        target.mIvDown = null;
        target.mRlBtns = null;
        target.ivLearnCollect = null;
        target.mTvComm = null;
        target.llBtn = null;

        ((CompoundButton) mLockBntView).setOnCheckedChangeListener(null);
        mLockBntView = null;
        // Each kept view loses its listener before its reference is dropped. The anonymous
        // listeners capture target, so a view that outlives this binding can no longer call back
        // into the released activity.
        mIvYpView.setOnClickListener(null);
        mIvYpView = null;
        mIvDownView.setOnClickListener(null);
        mIvDownView = null;
        mTvCommView.setOnClickListener(null);
        mTvCommView = null;
        mIvEditLiveLayoutView.setOnClickListener(null);
        mIvEditLiveLayoutView = null;
    }
}
