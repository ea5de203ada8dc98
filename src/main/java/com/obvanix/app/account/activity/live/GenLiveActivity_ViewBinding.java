/*
 * Binds GenLiveActivity's views and click handlers in the Butter Knife style. The constructor
 * looks up each required view under source by id, casts it to the declared type and stores it in
 * the activity's field. It also attaches listeners that forward to activity methods: a check
 * change on the lock box calls switchLock, and clicks on the network, yp, comment and edit-layout
 * views call changeNetWork, onVideoBtnsClick, commentBtn and onViewClicked. The views that get
 * listeners are also kept in private fields so unbind can remove them. unbind must be called
 * exactly once: it clears the activity's fields and these listeners, and a second call throws.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageBgView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.ColorSelectItemsView;

public class GenLiveActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag, since unbind sets it to null and a null value means the bindings
     * are already cleared.
     */
    private GenLiveActivity target;

    /**
     * These hold the views that received listeners, kept only so unbind can detach those
     * listeners.
     */
    private View lockBntView;
    private View networkView;
    private View ypView;
    private View commView;
    private View editLiveLayoutView;

    @UiThread
    public GenLiveActivity_ViewBinding(GenLiveActivity target) {
        // The search root defaults to the window's decor view, so the whole activity layout is
        // searched; setContentView must already have run or the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GenLiveActivity_ViewBinding(final GenLiveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class, and the quoted description names the field in that error.
        target.mLinearViews = Utils.findRequiredViewAsType(source, R.id.ll_views, "field 'mLinearViews'", RelativeLayout.class);
        target.mLinearViews1 = Utils.findRequiredViewAsType(source, R.id.ll_views1, "field 'mLinearViews1'", RelativeLayout.class);
        target.mLinearViewMin = Utils.findRequiredViewAsType(source, R.id.ll_views_min, "field 'mLinearViewMin'", RelativeLayout.class);
        target.llFunction = Utils.findRequiredViewAsType(source, R.id.rl_function_live_tran, "field 'llFunction'", ColorRelativeLayout.class);
        target.ivEditLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_edit_live_tran, "field 'ivEditLiveTran'", ColorTextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_live_tran, "field 'ivClose'", CheckBox.class);
        target.ivDayNihgt = Utils.findRequiredViewAsType(source, R.id.iv_daynight, "field 'ivDayNihgt'", ColorImageBgView.class);
        target.ivQuan = Utils.findRequiredViewAsType(source, R.id.btn_switch_quan, "field 'ivQuan'", CheckBox.class);
        target.ivWindow = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'ivWindow'", CheckBox.class);
        target.llWindow = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llWindow'", LinearLayout.class);
        // This temporary holds each view that needs both a field and a listener, and it is reused
        // for all of them.
        View view;
        // The lookup and the cast are done as separate steps so the raw View can also be kept in
        // lockBntView.
        view = Utils.findRequiredView(source, R.id.lock_bnt, "field 'mLockBnt' and method 'switchLock'");
        target.mLockBnt = Utils.castView(view, R.id.lock_bnt, "field 'mLockBnt'", CheckBox.class);
        lockBntView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        target.tvDiam = Utils.findRequiredViewAsType(source, R.id.tv_diam, "field 'tvDiam'", TextView.class);
        target.tvRoomUserCount = Utils.findRequiredViewAsType(source, R.id.tv_outline_person, "field 'tvRoomUserCount'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift_live_tran, "field 'llGift'", LinearLayout.class);
        target.llIndexGiftPage = Utils.findRequiredViewAsType(source, R.id.ll_index_gift_page, "field 'llIndexGiftPage'", LinearLayout.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share_live_tran, "field 'ivShare'", CheckBox.class);
        target.ivGiftLiveTran = Utils.findRequiredViewAsType(source, R.id.iv_gift_live_tran, "field 'ivGiftLiveTran'", ColorImageBgView.class);
        target.llMoneyGift = Utils.findRequiredViewAsType(source, R.id.ll_money_gift_live_tran, "field 'llMoneyGift'", LinearLayout.class);
        target.tvGiftSend = Utils.findRequiredViewAsType(source, R.id.tv_gift_send_live_tran, "field 'tvGiftSend'", ColorTextView.class);
        target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat_gift, "field 'tvRepeat'", TextView.class);
        target.vpGift = Utils.findRequiredViewAsType(source, R.id.vp_gift_live_tran, "field 'vpGift'", ViewPager.class);

        view = Utils.findRequiredView(source, R.id.tv_network, "field 'mBtnNetWork' and method 'changeNetWork'");
        // tv_network is a CheckBox, but it gets a click listener, so changeNetWork runs after the
        // click has already toggled its checked state.
        target.mBtnNetWork = Utils.castView(view, R.id.tv_network, "field 'mBtnNetWork'", CheckBox.class);
        networkView = view;
        // Butter Knife's debouncing listener ignores a further click that arrives before the main
        // thread re-enables clicks, so a fast double tap runs changeNetWork once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeNetWork();
            }
        });

        target.rlVedioBtns = Utils.findRequiredViewAsType(source, R.id.room_rl_veadio_btns, "field 'rlVedioBtns'", RelativeLayout.class);
        // The view with id ll_yp1 is stored as an ImageView, and its clicks trigger
        // onVideoBtnsClick.
        view = Utils.findRequiredView(source, R.id.ll_yp1, "field 'mIvYp' and method 'onVideoBtnsClick'");
        target.mIvYp = Utils.castView(view, R.id.ll_yp1, "field 'mIvYp'", ImageView.class);
        ypView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoBtnsClick();
            }
        });
        target.ivVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'ivVideoBg'", ImageView.class);
        target.mTvTiaojie = Utils.findRequiredViewAsType(source, R.id.tv_tiaojie, "field 'mTvTiaojie'", TextView.class);
        target.mPbLinearLayout = Utils.findRequiredViewAsType(source, R.id.pb_linearlayout, "field 'mPbLinearLayout'", LinearLayout.class);
        target.mPbTvTime = Utils.findRequiredViewAsType(source, R.id.pbTvTime, "field 'mPbTvTime'", TextView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pbSmall, "field 'mPbProgress'", ProgressBar.class);
        target.selectItems = Utils.findRequiredViewAsType(source, R.id.select_items_channellabel, "field 'selectItems'", ColorSelectItemsView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.mRlBtns = Utils.findRequiredViewAsType(source, R.id.rl_btns, "field 'mRlBtns'", RelativeLayout.class);
        target.ivLearnCollect = Utils.findRequiredViewAsType(source, R.id.iv_learn_collect, "field 'ivLearnCollect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_comm, "field 'mTvComm' and method 'commentBtn'");
        target.mTvComm = Utils.castView(view, R.id.tv_comm, "field 'mTvComm'", CheckBox.class);
        commView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentBtn();
            }
        });
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_Btn, "field 'llBtn'", LinearLayout.class);
        // This view is bound only for its method, so no activity field is set and unbind has only
        // its listener to clear.
        view = Utils.findRequiredView(source, R.id.iv_edit_live_layout, "method 'onViewClicked'");
        editLiveLayoutView = view;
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
        GenLiveActivity target = this.target;
        // A second unbind fails here instead of running on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the field resets, so any later call is caught by the
        // guard above.
        this.target = null;

        // Nulling each bound field drops the activity's references to its views; the list matches
        // the fields the constructor set, and editLiveLayoutView has no field.
        target.mLinearViews = null;
        target.mLinearViews1 = null;
        target.mLinearViewMin = null;
        target.llFunction = null;
        target.ivEditLiveTran = null;
        target.ivClose = null;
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
        target.tvDiam = null;
        target.tvRoomUserCount = null;
        target.llGift = null;
        target.llIndexGiftPage = null;
        target.ivShare = null;
        target.ivGiftLiveTran = null;
        target.llMoneyGift = null;
        target.tvGiftSend = null;
        target.tvRepeat = null;
        target.vpGift = null;
        target.mBtnNetWork = null;
        target.rlVedioBtns = null;
        target.mIvYp = null;
        target.ivVideoBg = null;
        target.mTvTiaojie = null;
        target.mPbLinearLayout = null;
        target.mPbTvTime = null;
        target.mPbProgress = null;
        target.selectItems = null;
        target.viewPager = null;
        target.mRlBtns = null;
        target.ivLearnCollect = null;
        target.mTvComm = null;
        target.llBtn = null;

        ((CompoundButton) lockBntView).setOnCheckedChangeListener(null);
        lockBntView = null;
        networkView.setOnClickListener(null);
        networkView = null;
        ypView.setOnClickListener(null);
        ypView = null;
        commView.setOnClickListener(null);
        commView = null;
        editLiveLayoutView.setOnClickListener(null);
        editLiveLayoutView = null;
    }
}
