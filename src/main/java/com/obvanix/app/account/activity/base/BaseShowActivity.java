/*
 * Drives the shared screen for watching a live room, broadcasting one, or replaying one;
 * subclasses supply the live type, the room id hook and how the room is closed. initRoomView binds
 * views, builds the video views, hides controls per liveType and resets chat, gift and member
 * state. The UserEnterRoom event then fills room_id, roomInfo, selfInfo and anchorInfo, reveals
 * the overlay and wires most click handlers, so those fields stay null until it arrives. Socket
 * events reach the onEventMainThread handlers on the main thread and update members, chat,
 * counters and animations, while user actions leave as objects passed to sendObjectMessage.
 * dispatchTouchEvent lets a horizontal swipe slide the overlay off and back on screen.
 */
package com.obvanix.app.account.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.animation.AnimBitmapLoader;
import com.obvanix.app.account.animation.AnimationManager;
import com.obvanix.app.account.animation.DriverAnim;
import com.obvanix.app.account.animation.HeartLayout;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.adapter.RvLiveMessageAdapter;
import com.obvanix.app.account.adapter.UserListLiveTranAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.bean.GiftPage;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCloseCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.DialogWxGroup;
import com.obvanix.app.account.dialog.PrizeDialog;
import com.obvanix.app.account.dialog.RedGiftDialog;
import com.obvanix.app.account.dialog.UserInfoDialog;
import com.obvanix.app.account.emoji.ViewPagerAdapter;
import com.obvanix.app.account.event.PrizeAddWxEvent;
import com.obvanix.app.account.fragment.ContributionFragment;
import com.obvanix.app.account.fragment.EditTencentFragment;
import com.obvanix.app.account.fragment.HighMusicFragment;
import com.obvanix.app.account.fragment.LocalMusicFragment;
import com.obvanix.app.account.fragment.MessageFragment;
import com.obvanix.app.account.fragment.MessageInfoFragment;
import com.obvanix.app.account.fragment.PlaySettingsFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.Balance;
import com.obvanix.app.account.socket.bean.Chat;
import com.obvanix.app.account.socket.bean.ChatItemMsg;
import com.obvanix.app.account.socket.bean.EnterGroup;
import com.obvanix.app.account.socket.bean.FollowAnchor;
import com.obvanix.app.account.socket.bean.GiftSocket;
import com.obvanix.app.account.socket.bean.Light;
import com.obvanix.app.account.socket.bean.LiveCoupon;
import com.obvanix.app.account.socket.bean.LoginSuccess;
import com.obvanix.app.account.socket.bean.MsgNewTotal;
import com.obvanix.app.account.socket.bean.PrizeBean;
import com.obvanix.app.account.socket.bean.PrizeResultBean;
import com.obvanix.app.account.socket.bean.RoomCoin;
import com.obvanix.app.account.socket.bean.RoomMemberList;
import com.obvanix.app.account.socket.bean.UserBanned;
import com.obvanix.app.account.socket.bean.UserEnterRoom;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.bean.UserUnBanned;
import com.obvanix.app.account.socket.bean.WxGroupBean;
import com.obvanix.app.account.socket.send.RoomChat;
import com.obvanix.app.account.socket.send.RoomEnter;
import com.obvanix.app.account.socket.send.RoomLight;
import com.obvanix.app.account.socket.send.RoomMember;
import com.obvanix.app.account.socket.send.RoomSendGift;
import com.obvanix.app.account.socket.send.UserFollowAnchor;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.BarrageRelativelayout;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.GiftPageLinearLayout;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.ShareView;
import com.obvanix.app.account.view.WxAddView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 直播页Activity， 包含直播，回放
 */
public abstract class BaseShowActivity extends BaseRoomActivity {

    public static final String TAG = "BaseShowActivity";
    /**
     * Values for liveType. setViewGone, onClick, the dialogs and the share title all branch on
     * them; ANCHOR_TYPE hides the follow, share and gift buttons and shows the sound-effect bar.
     */
    public static final int PLAY_TYPE = 0;//直播
    public static final int ANCHOR_TYPE = 1;//主播
    public static final int RETRY_TYPE = 2;//回放
    /**
     * Page-size threshold: a RoomMemberList page holding fewer members than this is treated as the
     * last one and sets isLoadingMore, which stops the member-list scroll listener from requesting
     * more.
     */
    public static final int LIST_NUM = 10;
    /**
     * Index of this user's heart colour; -1 means not yet chosen. initLightColor picks a random
     * index once and then keeps it, so every later tap by this user draws hearts in the same
     * colour.
     */
    public int heartIndex = -1;
    public boolean ivIsBarragepre;
    /**
     * Set only by viewChanged from the new orientation; tranOutUserList, tranInUserList,
     * dissGiftPanle, switchWindow and switchQuan read it to choose margins, sizes and whether the
     * close button shows.
     */
    public boolean isLandScape = false;
    public TextView tvShareSetPopup;
    public TextView tvLightSetPopup;
    public TextView tvFlipSetPopup;
    public TextView tvBeautySetPopup;
    public GiftPage giftPage;
    /**
     * Local copy of the room members known to this screen, filled by RoomMemberList pages and
     * entry events and trimmed on quit; contains, remove and indexOf rely on UserInfo equality,
     * and getUserInfoById and the ban handlers search it.
     */
    public ArrayList<UserInfo> userlist;
    public MessageFragment dialogFragment;
    public MessageInfoFragment dialogInfoFragment;
    public LocalMusicFragment dialogMusicFragment;
    public HighMusicFragment dialogYinXiaoFragment;
    public PopupWindow setWin;
    /**
     * True when the UserEnterRoom event says this user is the anchor; it keeps the teacher-away
     * notice from being shown to the anchor.
     */
    public boolean bAnchorInPlay;
    public DialogCenter dialogCenter;
    /**
     * isLoading blocks a second RoomMember request while one is outstanding and is cleared when
     * RoomMemberList arrives; isLoadingMore, once set by a short page, stops further requests
     * until an entry event the adapter cannot place clears it.
     */
    public boolean isLoadingMore, isLoading;
    /**
     * Loaded once in initBaseView and shared: showGiftPanel plays transIn on the gift panel and
     * transOut on the function bar, and dissGiftPanle swaps the two roles.
     */
    public Animation transIn, transOut;
    /**
     * Horizontal velocity in px per second from the last swipe move; ACTION_UP compares it with
     * 4000 and -3000 to decide where the overlay settles.
     */
    public float currentVt;
    public VelocityTracker vt;
    /**
     * downX is the raw x last applied to the overlay, so each move shifts it only by the delta
     * since the previous move; initX and initY hold where the gesture began and decide whether it
     * is horizontal and which way it went.
     */
    public int downX, initX, initY;
    /**
     * True while a horizontal swipe is in progress, or right after dissGiftPanle closed the panel;
     * dispatchTouchEvent then returns true and child views do not receive the event.
     */
    public boolean mScrolling;
    public UserInfoDialog userInfoDialog;
    /**
     * Null until set by a subclass or adopted from the first UserEnterRoom event; sharing and
     * collecting return early without it, and once it is set the UserEnterRoom handler ignores
     * events for other rooms.
     */
    public String room_id;
    public String group_id;//进入聊天室返回//加入腾讯im群id
    /**
     * Cleared to an empty string each time editMessage opens the editor.
     */
    public String reply;//回复
    public String _mRoomQuit = "/v1/room.quit";
    /**
     * Counts member pages received; incremented once per RoomMemberList event.
     */
    public int curUserPage;
    /**
     * Becomes true on UserEnterRoom and again when the server echoes this user's own Light, and
     * the heart click clears it when sending, so only one RoomLight is in flight; taps in between
     * still draw local hearts but send nothing.
     */
    public boolean isClickLightSend;//标记是否外面的心要发送
    public String teacherid;
    public int room_online_count;
    public LiveInfo mLiveInfo;
    public UserInfo selfInfo;
    public UserInfo anchorInfo;
    public int cur_coin;
    /**
     * Set true by initBaseLiving and cleared after the first UserEnterRoom appends the cached
     * notices from BaseApplication.alsetMessagelist, so later entry events do not add them again.
     */
    public boolean isOnceEnter; //是否是初次进入直播间
    /**
     * Gift cell currently selected in the gift panel; null means nothing is selected, the send
     * button is grey and a send tap does nothing.
     */
    public GiftAdapter.ViewHolder lastSelectHolder;
    /**
     * Non-null only while a repeat-gift combo window is open; onFinish sets it back to null, so
     * the next send of a repeatable gift creates a fresh timer with a new batch.
     */
    public MyCountDownTimer myCountDownTimer;
    /**
     * Reset by changeView on rotation so that the next showGiftPanel rebuilds the pager with the
     * new page size.
     */
    public boolean isInitGiftPanel;//点点初始化
    /**
     * Layout params of rlRootView reused by the swipe code and beginAnimation; initLandView widens
     * them to the screen when they already exist.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Overwritten in onCreate from the intent, where the default is 4; setViewGone shows the
     * floating button to live viewers only when it is 4.
     */
    public int source_type = 1;
    /**
     * Handed to PlaySettingsFragment as the current quality state each time the settings dialog is
     * created.
     */
    public boolean bShipin = true;//画质是否切换了高清,标清
    public int currentSpeed = 0;//倍速
    public UserListLiveTranAdapter userListLiveTranAdapter;
    public LinearLayoutManager mUsersRecyclerViewLayoutManager;
    protected PrizeDialog prizeDialog;
    protected WxAddView wxAddView;
    /**
     * Created first in initRoomView and destroyed and set to null in onDestroy; chat barrage, gift
     * and combo animations are all played through it.
     */
    AnimationManager animationManager;
    /**
     * Exists only for users who are not logged in; initLookTime creates it and stopVisitorTime
     * stops and drops it, so start and stop calls after that do nothing.
     */
    protected LookTimeManager lookTimeManager;
    @BindView(R.id.iv_edit_live_tran)
    protected ImageView ivEditLiveTran;
    @BindView(R.id.tv_number)
    protected TextView textView;
    @BindView(R.id.iv_close_live_tran)
    protected ImageView ivClose;
    @BindView(R.id.tv_player_time)
    protected TextView textTime;
    @BindView(R.id.player_seekbar)
    public SeekBar mPlayerSeekbar;
    @BindView(R.id.iv_player_contr)
    protected ImageView mIvPlayerContr;
    @BindView(R.id.ll_barrage_live_tran)
    protected LinearLayout llBarrage;
    @BindView(R.id.rv_message_live_tran)
    protected RecyclerView rvPlayMessage;
    @BindView(R.id.ll_views)
    protected LinearLayout mLinearViews;
    @BindView(R.id.heart_layout)
    protected HeartLayout mHeartLayout;
    @BindView(R.id.progressbar)
    protected LinearLayout mProgressBar;
    @BindView(R.id.tv_tips)
    protected TextView mTvTips;
    //播音
    @BindView(R.id.ll_yinxiao)
    protected LinearLayout mLinearYinXiao;
    @BindView(R.id.btn_yinxiao_guan)
    protected Button mBtnYinxiaoGuan;
    @BindView(R.id.btn_yinxiao)
    protected Button mBtnYinxiao;
    @BindView(R.id.btn_floating)
    protected ImageView btnFloating;
    @BindView(R.id.rl_message_live_tran)
    protected RelativeLayout rlMessage;
    @BindView(R.id.rl_user_info_live_tran)
    protected RelativeLayout rlUserinfo;
    //主要放图片动画
    @BindView(R.id.act_land_driver_container)
    protected FrameLayout flDriver;
    @BindView(R.id.rl_root_view_live_tran)
    protected RelativeLayout rlRootView;
    @BindView(R.id.rl_function_live_tran)
    protected LinearLayout llFunction;
    @BindView(R.id.ll_gift_live_tran)
    protected LinearLayout llGift;
    //钻石
    @BindView(R.id.tv_diam)
    protected TextView tvDiam;
    @BindView(R.id.vp_gift_live_tran)
    protected ViewPager vpGift;
    @BindView(R.id.ll_index_gift_page)
    protected LinearLayout llIndexGiftPage;
    @BindView(R.id.tv_gift_send_live_tran)
    protected ColorTextView tvGiftSend;
    @BindView(R.id.ll_money_gift_live_tran)
    protected LinearLayout llMoneyGift;
    @BindView(R.id.tv_repeat_gift)
    protected TextView tvRepeat;
    @BindView(R.id.ll_repeat_live_tran)
    protected LinearLayout llRepeat;
    @BindView(R.id.ll_user_info_live_tran)
    protected LinearLayout llUserinfo;
    @BindView(R.id.civ_head_user_info)
    protected CircleImageView civAnchorHead;
    @BindView(R.id.ll_room_zuanshi)
    protected LinearLayout llZuanShi;
    @BindView(R.id.tv_room_coin)
    protected TextView tvRoomCoin;
    @BindView(R.id.ll_user)
    protected LinearLayout llUser;
    @BindView(R.id.tv_room_online_count)
    protected TextView tvRoomUserCount;
    @BindView(R.id.tv_anchor_live)
    protected TextView mTvAnchorLive;
    @BindView(R.id.iv_gift_live_tran)
    protected ImageView ivGiftLiveTran;
    @BindView(R.id.tv_follow_live_tran)
    protected TextView tvFollow;
    @BindView(R.id.tv_tag)
    protected TextView mTvTag;
    @BindView(R.id.view_close)
    protected View mViewClose;
    @BindView(R.id.iv_message_new_point)
    protected ImageView ivMessageNew;
    @BindView(R.id.iv_bg_live_tran)
    protected ImageView ivBg;
    @BindView(R.id.iv_set_live_tran)
    protected ImageView ivSet;
    @BindView(R.id.iv_share_live_tran)
    protected ImageView ivShare;
    @BindView(R.id.iv_wx_live_tran)
    protected ImageView mIvWxIcon;
    //播音
    @BindView(R.id.ll_yp)
    public LinearLayout mLinearYp;
    @BindView(R.id.btn_yp)
    public Button mBtnYp;
    @BindView(R.id.ll_yp1)
    public ImageView mImageYp;
    /**
     * Placeholder bitmap decoded again on each orientation change and handed to the main view when
     * it is a GSDocViewGx.
     */
    protected Bitmap defBitmap;
    @BindView(R.id.hlv_user_list_live_tran)
    protected RecyclerView hlvUserList;
    //播放端聊天信息
    public RvLiveMessageAdapter rvLiveMessageAdapter;
    /**
     * Filled lazily by applyNetWork; once set, the Wx dialog paths use it directly and
     * applyNetWork returns without a request.
     */
    protected TeacherInfoBean teacherInfo;
    /**
     * Whether the room is in the user's favourites; getLiveInfo seeds it from favorited == 1 and
     * the collect requests flip it only on success.
     */
    private boolean isCollect;
    /**
     * -1 before any touch; each ACTION_DOWN sets it to 1 when the press lands on the visible
     * member list, else 0, and a value of 1 lets the whole gesture skip the swipe logic so the
     * list can scroll.
     */
    private int isUserListScroll = -1;
    /**
     * Same rule as isUserListScroll for the seek bar, so dragging the playback position never
     * drags the overlay.
     */
    private int isSeekbarScroll = -1;
    /**
     * True while maxVideo holds the large area; initLandView and initPortraitView size the views
     * from it and switchWindow flips it after swapping them.
     */
    private boolean bShowPpt = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The source type is read once here, becoming 4 when the intent has no such extra; the
        // transparent theme is applied after the base onCreate.
        super.onCreate(savedInstanceState);
        source_type = getIntent().getIntExtra("source_type", 4);
        setTheme(R.style.Transparent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_base_show_view);
    }

    @Override
    public abstract int setLiveType();

    @Override
    protected void initRoomView() {
        animationManager = new AnimationManager();
        ButterKnife.bind(this);
        this.initVideoView();
        getIntentInfo();
        initBaseView();
        setViewGone();
        initBaseLiving();
        initLookTime();
    }

    public void initVideoView() {
        // When isGenseeVideo() is true two views are created, a GSDocViewGx as maxVideo and a
        // GSVideoViewEx as minVideo, added max first; otherwise only a TXCloudVideoView is
        // created, as maxVideo.
        if (isGenseeVideo()) {
            minVideo = new GSVideoViewEx(getApplicationContext());
            maxVideo = new GSDocViewGx(getApplicationContext());
            mLinearViews.addView(maxVideo);
            mLinearViews.addView(minVideo);
        } else {
            maxVideo = new TXCloudVideoView(getApplicationContext());
            mLinearViews.addView(maxVideo);
        }
    }

    /**
     * A playback opened with the is_vip extra always hides the Wx icon; in every other case the
     * icon follows bVisable, e.g. a live viewer whose room has a class teacher gets true and sees
     * it.
     */
    private void addWxVisable(boolean bVisable) {
        if (getIntent().getBooleanExtra("is_vip", false) && liveType == RETRY_TYPE) {
            mIvWxIcon.setVisibility(View.GONE);
        } else {
            if (bVisable) {
                mIvWxIcon.setVisibility(View.VISIBLE);
            } else {
                mIvWxIcon.setVisibility(View.GONE);
            }
        }
    }

    protected void startVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager.startTime();
        }
    }

    /**
     * Only users who are not logged in get a visitor timer. The type given to LookTimeManager is 1
     * for playback and 0 otherwise, anchor included; the room id comes from the intent extra
     * because room_id may still be null here. When the manager calls eixtRoom, endLiveX runs.
     */
    private void initLookTime() {
        if (BaseApplication.getLoginStatus())
            return;
        if (lookTimeManager == null) {
            int live_type = 0;
            if (this.liveType == BaseShowActivity.PLAY_TYPE) {
                live_type = 0;
            } else if (this.liveType == BaseShowActivity.RETRY_TYPE) {
                live_type = 1;
            }
            lookTimeManager = new LookTimeManager(new WeakHandler(), this, live_type, getIntent().getStringExtra("room_id"), new LookTimeManager.EixtListener() {
                @Override
                public void eixtRoom() {
                    endLiveX();
                }
            });
        }
    }

    /**
     * Stops the visitor timer and drops the manager; onDestroy calls this, and a second call does
     * nothing.
     */
    protected void stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager.stopTime();
            lookTimeManager = null;
        }
    }

    private TeacherInfoBean teacherInfoBeans;

    /**
     * A non-null teacher extra later forces the Wx icon visible in the UserEnterRoom handler,
     * whatever the room's class teacher id is.
     */
    private void getIntentInfo() {
        if (getIntent() != null) {
            teacherInfoBeans = (TeacherInfoBean) getIntent().getSerializableExtra("teacher");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.initBaseLiving();
    }

    public void initBaseLiving() {
        // Fresh adapters discard the old chat lines and members; the overlay is hidden at the end
        // until a UserEnterRoom event for this room shows it again.
        isOnceEnter = true;
        initUserList();
        rvLiveMessageAdapter = new RvLiveMessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlayMessage.setLayoutManager(layoutManager);
        rvPlayMessage.setAdapter(rvLiveMessageAdapter);
        // No item animator, so bursts of chat lines are inserted without running item animations.
        rvPlayMessage.setItemAnimator(null);
        giftPage = new GiftPage();
        // The gift configuration is copied into a new list, so GiftPage does not share
        // BaseApplication.giftConfiglist itself.
        giftPage.setGiftAList(new ArrayList<>(BaseApplication.giftConfiglist));
        // Only turns the unread dot on; turning it off is left to onResume and the MsgNewTotal
        // handler.
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        }
        rlRootView.setVisibility(View.GONE);
    }

    public void initBaseView() {
        mBtnYp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchYinpin();
            }
        });
        hlvUserList.setFocusableInTouchMode(true);
        mHeartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id that parses to 0 gets no heart at all. Otherwise a heart is always
                // drawn locally, and a RoomLight is sent only when isClickLightSend allows it.
                if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != 0) {
                    int color = initLightColor();
                    mHeartLayout.addHeart(color);
                    if (isClickLightSend) {
                        isClickLightSend = false;
                        RoomLight roomLight = new RoomLight();
                        // Integer.toHexString of the ARGB int keeps the alpha byte, so an opaque
                        // colour such as 0xFFFF5277 is sent as #ffff5277.
                        roomLight.color = "#" + Integer.toHexString(color);
                        BaseApplication.getInstance().sendObjectMessage(roomLight);
                    }
                }
            }
        });
        // The close button is wired here rather than in setOnClick, so the room can be left before
        // the UserEnterRoom event arrives.
        this.ivClose.setOnClickListener(this);
        this.transIn = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        this.transOut = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ViewGroup.LayoutParams layoutParams = rvPlayMessage.getLayoutParams();
        // The message list is three quarters of the screen wide and 120dp tall, e.g. 810px wide on
        // a 1080px screen; initLandView and initPortraitView resize it again on rotation.
        layoutParams.width = BaseUtil.getScreenWidth() * 3 / 4;
        layoutParams.height = BaseUtil.dip2px(120);
        rvPlayMessage.setLayoutParams(layoutParams);
    }

    /**
     * Hides controls that do not apply to the current liveType: live viewers lose the seek bar,
     * play button, time and local-music button; the anchor loses follow, share, gift and playback
     * controls but gets the sound-effect bar; playback hides the edit button. Live viewers see the
     * floating button only when source_type is 4.
     */
    public void setViewGone() {
        switch (liveType) {
            case PLAY_TYPE:
                this.maxVideo.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                this.textTime.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(source_type == 4 ? View.VISIBLE : View.GONE);
                break;
            case ANCHOR_TYPE:
                this.tvFollow.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                this.textTime.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                ivGiftLiveTran.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.VISIBLE);
                btnFloating.setVisibility(View.GONE);
                ivSet.setImageResource(R.drawable.set_live_tran_up);
                break;
            case RETRY_TYPE:
                maxVideo.setVisibility(View.GONE);
                ivEditLiveTran.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }
        if (userListLiveTranAdapter != null) {
            userListLiveTranAdapter.notifyDataSetChanged();
        }
        BaseUtil.changeAppBrightness(BaseUtil.getSystemBrightness(this), this);
    }

    /**
     * 是否是游客 如果是登录否则提示登录
     *
     * @return
     */
    public boolean isLoginDialog() {
        if (TextUtils.isEmpty(BaseApplication.getLoginInfo().user_id)) {
            new DialogCenter(this, 2, "只有登录用户才能进行此操作，是否登录？",
                    new String[]{"取消", "确定"}, true, new OnDialogListener() {

                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    LoginPageActivity.startLoginActivity(BaseShowActivity.this);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Builds a new, empty member list and its horizontal adapter; called from initBaseLiving, so a
     * new intent also starts the member list over.
     */
    public void initUserList() {
        userlist = new ArrayList<>();
        mUsersRecyclerViewLayoutManager = new LinearLayoutManagerWrapper(this);
        mUsersRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlvUserList.setLayoutManager(mUsersRecyclerViewLayoutManager);
        hlvUserList.setLayoutFrozen(false);
        userListLiveTranAdapter = new UserListLiveTranAdapter(this, room_id, this);
        hlvUserList.setAdapter(userListLiveTranAdapter);
        hlvUserList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the last item is visible and the list is moving towards
                // later items (dx > 0). The request asks for 20 members starting at the adapter's
                // current count, e.g. 10 shown gives RoomMember(10, 20).
                if ((mUsersRecyclerViewLayoutManager.findLastVisibleItemPosition() == mUsersRecyclerViewLayoutManager.getItemCount() - 1) && dx > 0) {
                    // isLoading stays true until the RoomMemberList reply, so further scroll
                    // callbacks in the meantime send nothing.
                    if (isLoading) {
                        return;
                    }
                    if (!isLoadingMore) {
                        isLoading = true;
                        BaseApplication.getInstance().sendObjectMessage(new RoomMember(userListLiveTranAdapter.getItemCount(), 20));
                    }
                }
            }
        });
    }

    /**
     * 初始化事件
     */
    public void setOnClick() {
        this.ivSet.setOnClickListener(this);
        this.ivBg.setOnClickListener(this);
        this.mBtnYinxiaoGuan.setOnClickListener(this);
        this.mBtnYinxiao.setOnClickListener(this);
        this.civAnchorHead.setOnClickListener(this);
        llZuanShi.setOnClickListener(this);
        this.ivEditLiveTran.setOnClickListener(this);
        this.rlMessage.setOnClickListener(this);
        this.ivShare.setOnClickListener(this);
        this.ivGiftLiveTran.setOnClickListener(this);
        this.llMoneyGift.setOnClickListener(this);
        this.tvGiftSend.setOnClickListener(this);
        this.tvRepeat.setOnClickListener(this);
        this.tvFollow.setOnClickListener(this);
        this.llUser.setOnClickListener(this);
        this.mIvPlayerContr.setOnClickListener(this);
        this.btnFloating.setOnClickListener(this);
        this.mIvWxIcon.setOnClickListener(this);
        mTvTips.setClickable(true);
        mTvTips.setOnClickListener(this);
    }

    /**
     * Slides the diamond bar and the sound-effect bar left by their own width and the anchor info
     * bar up by its height, over 200 ms; fillAfter keeps them off screen. In portrait the combo
     * strip's bottom margin drops from 250dp to 180dp.
     */
    public void tranOutUserList() {
        if (!isLandScape) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, BaseUtil.dip2px(250 - 70));
            llRepeat.invalidate();
        }
        // Widths are read at call time, so a view not yet laid out has width 0 and does not move.
        TranslateAnimation zuanshi = new TranslateAnimation(0, -llZuanShi.getWidth(), 0, 0);
        zuanshi.setDuration(200);
        zuanshi.setFillAfter(true);
        llZuanShi.setAnimation(zuanshi);
        zuanshi.start();

        TranslateAnimation chat = new TranslateAnimation(0, -mLinearYinXiao.getWidth(), 0, 0);
        chat.setDuration(200);
        chat.setFillAfter(true);
        mLinearYinXiao.setAnimation(chat);
        chat.start();

        TranslateAnimation userInfo = new TranslateAnimation(0, 0, 0, -llUserinfo.getHeight());
        userInfo.setDuration(200);
        userInfo.setFillAfter(true);
        llUserinfo.setAnimation(userInfo);
        userInfo.start();
    }

    /**
     * Reverses tranOutUserList: each bar starts offset by its own size and returns to 0, and in
     * portrait the combo strip goes back to a 250dp bottom margin.
     */
    public void tranInUserList() {
        if (!isLandScape) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, BaseUtil.dip2px(250));
            llRepeat.invalidate();
        }
        TranslateAnimation zuanshi = new TranslateAnimation(-llZuanShi.getWidth(), 0, 0, 0);
        zuanshi.setDuration(200);
        zuanshi.setFillAfter(true);
        llZuanShi.setAnimation(zuanshi);
        zuanshi.start();

        TranslateAnimation chat = new TranslateAnimation(-mLinearYinXiao.getWidth(), 0, 0, 0);
        chat.setDuration(200);
        chat.setFillAfter(true);
        mLinearYinXiao.setAnimation(chat);
        chat.start();

        TranslateAnimation userInfo = new TranslateAnimation(0, 0, -llUserinfo.getHeight(), 0);
        userInfo.setDuration(200);
        userInfo.setFillAfter(true);
        llUserinfo.setAnimation(userInfo);
        userInfo.start();
    }

    /**
     * 初始化设置弹框
     */
    public void initSetWindow() {
        if (setWin == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_set_live_tran, null);
            tvShareSetPopup = (TextView) view.findViewById(R.id.tv_share_set_popup);
            tvLightSetPopup = (TextView) view.findViewById(R.id.tv_light_set_popup);
            tvFlipSetPopup = (TextView) view.findViewById(R.id.tv_flip_set_popup);
            tvBeautySetPopup = (TextView) view.findViewById(R.id.tv_beauty_set_popup);
            tvShareSetPopup.setOnClickListener(this);
            tvLightSetPopup.setOnClickListener(this);
            tvFlipSetPopup.setOnClickListener(this);
            tvBeautySetPopup.setOnClickListener(this);
            setWin = new PopupWindow(view, BaseUtil.dip2px(110), BaseUtil.dip2px(180));
            setWin.setFocusable(true);
            setWin.setOutsideTouchable(true);
            setWin.update();
            ColorDrawable background = new ColorDrawable(0);
            setWin.setBackgroundDrawable(background);
        }
        setWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSet.setImageResource(R.drawable.set_live_tran_up);
            }
        });
    }

    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder holder) {
        updateGiftSendBtn(holder);
    }

    @Override
    public void bshowPrivateMessage(boolean showInfo, UserInfo receiver) {
        showPrivateMessage(showInfo, receiver);
    }

    @Override
    public void beditMessage(String sender) {
        editMessage(sender);
    }

    @Override
    public void onClickPlayMessageListener(String id) {
        onClickPlayMessage(id);
    }

    @Override
    public void bfollowedUser(UserInfo receiver, UserInfo sender) {
        if (sender.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
            LiveTranMessage wf = new LiveTranMessage(sender.id, receiver.medal_url, sender.nickname, 11, receiver.nickname);
            wf.level = sender.level + "";
            wf.medal_url = sender.medal_url;
            rvLiveMessageAdapter.addItem(wf);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            llUserinfo.invalidate();
        }

    }

    @Override
    public void openDialog(Context context, UserInfo userInfo, LivingListener livingListener, String room_id) {
        showUserInfoDialog(userInfo, TextUtils.equals(anchorInfo.id, userInfo.id), TextUtils.equals(anchorInfo.id, selfInfo.id), selfInfo.room_permission == 2, room_id, liveType == RETRY_TYPE, livingListener);
    }

    @Override
    public void scrollMessage() {
        rvPlayMessage.smoothScrollToPosition(rvLiveMessageAdapter.getItemCount() - 1);
    }

    //主播贡献榜
    public void openContribution() {
        dialogContribution = (ContributionFragment) getSupportFragmentManager().findFragmentByTag("dialogContribution");
        if (dialogContribution == null) {
            dialogContribution = ContributionFragment.newInstance(liveType == ANCHOR_TYPE, anchorInfo.id);
        }
        dialogContribution.show(getSupportFragmentManager(), "dialogContribution");
    }

    public ContributionFragment dialogContribution;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_head_user_info://头像
                headClick();
                break;
            case R.id.iv_set_live_tran://设置
                // Anchors get the popup menu above the settings icon; viewers and playback get the
                // play-settings dialog.
                if (liveType == ANCHOR_TYPE) {
                    showAnchorSet();
                } else {
                    openPlaySettings();
                }
                break;
            case R.id.iv_close_live_tran://退出直播
                closeLiveX();
                break;
            case R.id.iv_bg_live_tran://本地播放
                openLocalPlay();
                break;
            case R.id.tv_share_set_popup://分享
                showShareDialog();
                setWin.dismiss();
                break;
            case R.id.iv_edit_live_tran://编辑
                editMessage(null);
                break;
            case R.id.iv_share_live_tran://分享
                showShareDialog();
                UmengStatistic.subjectOnEvent("SB_LIVE_PLAY_SHARE_BTN");
                break;
            case R.id.iv_gift_live_tran://打赏
                showGiftPanel();
                UmengStatistic.subjectOnEvent("SB_LIVE_PLAY_GIFT_BTN");
                break;
            case R.id.ll_money_gift_live_tran://充值
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.tv_gift_send_live_tran: //赠送点点
                // Sending needs a selected gift and a diamond balance of at least its price, else
                // the recharge dialog opens. A repeatable gift opens a combo window: the first
                // message carries counter 1 and a batch number taken from the current time, and a
                // 3000 ms timer ticking every 100 ms starts; onTick shows the tenths left, e.g.
                // 2500 ms shows 25.
                if (lastSelectHolder == null) {
                    break;
                }
                if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                    showMoneyDialog();
                    break;
                }
                if (lastSelectHolder.gift.isRepeat()) {
                    tvRepeat.setVisibility(View.VISIBLE);
                    String batch_num = System.currentTimeMillis() + "";
                    final RoomSendGift roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 1;
                    roomSendGift.counter = 1;
                    roomSendGift.batch_num = batch_num;
                    // A timer is created only when none is running; otherwise the running one,
                    // with its stored batch number and count, is started again.
                    if (myCountDownTimer == null) {
                        myCountDownTimer = new MyCountDownTimer(3000, 100, roomSendGift, batch_num, lastSelectHolder.gift);
                    }
                    BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                    myCountDownTimer.start();
                } else {
                    // A non-repeatable gift goes out as one message with is_continuous 0 and
                    // counter 1, and no timer is involved.
                    final RoomSendGift roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 0;
                    roomSendGift.counter = 1;
                    roomSendGift.batch_num = System.currentTimeMillis() + "";
                    BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                }
                break;
            case R.id.tv_repeat_gift://重新计算
                // Each tap on the combo button sends the next counter value and restarts the
                // 3-second window; see MyCountDownTimer.restart.
                if (myCountDownTimer != null) {
                    myCountDownTimer.restart();
                }
                break;
            case R.id.rl_message_live_tran://消息
                showPrivateMessage(false, null);
                break;
            case R.id.ll_room_zuanshi:
                // The anchor sees the contribution list as a dialog over the stream; others open
                // ContributionActivity, and only once the anchor id is known.
                if (liveType == ANCHOR_TYPE) {
                    openContribution();
                } else {
                    if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.id)) {
                        Intent intentTop = new Intent(this, ContributionActivity.class);
                        intentTop.putExtra("id", anchorInfo.id);
                        intentTop.putExtra("living", liveType == ANCHOR_TYPE);
                        startActivity(intentTop);
                    }
                }
                break;
            case R.id.ll_user://房间成员
                headClick();
                break;
            // Follow only sends a socket message; the button changes when the FollowAnchor event
            // comes back.
            case R.id.tv_follow_live_tran://关注
                followAnchor();
                UmengStatistic.subjectOnEvent("SB_LIVE_PLAY_COLLECTION_BTN");
                break;
            case R.id.iv_wx_live_tran://微信icon
                showTeacherWxDialog();
                UmengStatistic.subjectOnEvent("SB_LIVE_PLAY_WXADD_BTN");
                break;
            // Tapping the tips line opens the add-teacher dialog, fetching the teacher first when
            // needed.
            case R.id.tv_tips:
                addWx();
                break;
        }
    }

    /**
     * The settings dialog is reused by tag and gets the live type, favourite state, quality flag
     * and isVip; the listener is set again on every open because a reused instance may hold an
     * older one.
     */
    public void openPlaySettings() {
        PlaySettingsFragment dialogPlaySettingsFragment = (PlaySettingsFragment) getSupportFragmentManager().findFragmentByTag("dialogPlaySettingsFragment");
        if (dialogPlaySettingsFragment == null) {
            dialogPlaySettingsFragment = PlaySettingsFragment.newInstance(liveType, isCollect, bShipin, 0, false, isVip);
        }
        dialogPlaySettingsFragment.setListener(this, 0);
        dialogPlaySettingsFragment.show(getSupportFragmentManager(), "dialogPlaySettingsFragment");
    }

    private boolean needSwitchQuan() {
        if (liveType == ANCHOR_TYPE) {
            return false;
        }
        return source_type == 3 || source_type == 5;
    }

    /*
     * 弹出优惠券
     */
    private void showTestDialog(LiveCoupon liveCoupon) {
        if (anchorInfo != null && liveCoupon != null) {
            new RedGiftDialog(this, anchorInfo, liveCoupon);
        }
    }

    /**
     * 显示微信 dialog
     */
    protected void showTeacherWxDialog() {
        // Without cached teacher data this only starts the request, and the card dialog opens from
        // its success callback; with data it opens at once.
        if (teacherInfo == null) {
            applyNetWork(false);
        } else {
            showWxDialog();
        }
    }

    /**
     * 添加老师微信
     */
    public void addWx() {
        if (teacherInfo == null) {
            applyNetWork(true);
        } else {
            if (wxAddView == null) {
                wxAddView = new WxAddView(this);
            }
            wxAddView.openDialog(teacherInfo);
        }
    }

    /**
     * 老师信息弹框
     */
    private void showWxDialog() {
        // Builds a fresh bottom dialog on each call from the cached teacherInfo, so it runs only
        // after teacherInfo is set. Empty Wx or QQ numbers are made INVISIBLE rather than GONE, so
        // the card keeps its layout.
        if (wxAddView == null) {
            wxAddView = new WxAddView(this);
        }
        DialogUp dialogUp = new DialogUp(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_room_wx_live_tran, null);
        TextView title = view.findViewById(R.id.live_tran_dialog_title);
        title.setText("微信名片");
        CircleImageView iv_head = view.findViewById(R.id.wx_iv_head);
        TextView tv_name = view.findViewById(R.id.wx_tv_name);
        TextView tv_wxaccount = view.findViewById(R.id.wx_tv_wxaccount);
        TextView tv_qqaccount = view.findViewById(R.id.wx_tv_qqaccount);
        TextView btn_add = view.findViewById(R.id.wx_btn_add);
        TextView btn_switch = view.findViewById(R.id.wx_btn_switch);
        HttpBetter.applyShowImage(this, teacherInfo.avatar_url, R.drawable.default_icon, iv_head);

        tv_name.setText(teacherInfo.nickname);
        tv_wxaccount.setText(teacherInfo.wechat_no);
        tv_qqaccount.setText(teacherInfo.qq_no);
        tv_qqaccount.setVisibility((teacherInfo.qq_no == null || teacherInfo.qq_no.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        tv_wxaccount.setVisibility((teacherInfo.wechat_no == null || teacherInfo.wechat_no.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

        // Both buttons go through the shared wxAddView created above, so the add dialog and card
        // sharing use the same teacher data.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxAddView != null) {
                    wxAddView.openDialog(teacherInfo);
                }
            }
        });
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxAddView != null) {
                    wxAddView.shareCard();
                }
            }
        });
        dialogUp.setContentView(view);
        dialogUp.show();
    }

    /**
     * Returns without a request when no teacher id is known yet (it is set only by UserEnterRoom)
     * or when data is already cached. On success the data is cached, the shared WxAddView gets the
     * card, and bshowAddDialog chooses between the add dialog (true) and the card dialog (false).
     */
    private void applyNetWork(final boolean bshowAddDialog) {
        if (teacherid == null || teacherInfo != null) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("id", teacherid);
        BetterHttpService.Companion.getInstance().post(R.string.url_get_teacher_info, map, new NetListener<TeacherInfoBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<TeacherInfoBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(TeacherInfoBean teacherInfo) {
                BaseShowActivity.this.teacherInfo = teacherInfo;
                if (wxAddView == null) {
                    wxAddView = new WxAddView(BaseShowActivity.this);
                }
                wxAddView.initWxCard(teacherInfo);
                if (bshowAddDialog) {
                    wxAddView.openDialog(teacherInfo);
                } else {
                    showWxDialog();
                }
            }
        });
    }

    /**
     * 头像点击
     */
    protected void headClick() {
        if (anchorInfo != null) {
            showUserInfoDialog(anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, room_id, liveType == RETRY_TYPE, this);
        }
    }

    /**
     * 显示用户信息窗口
     *
     * @param userInfo          点击用户信息
     * @param isTeacher         点击用户是否是老师
     * @param isVisibleBannable 是否可以禁言其他用户 = 直播授权 || 当前用户是老师
     * @param isPlayBack        是否是回放
     */
    public void showUserInfoDialog(UserInfo userInfo, boolean isTeacher, boolean isVisibleBannable, boolean isVisibleTicket, String room_id, boolean isPlayBack, LivingListener livingListener) {
        // A user with become_anchor 1 gets a full UserInfoActivity instead of the dialog, and only
        // isTeacher reaches it, as the isCurRoom extra; everyone else gets UserInfoDialog with all
        // flags and the listener. isVisibleTicket is what callers compute from room_permission ==
        // 2, or false when onClickPlayMessage opens the anchor.
        if (userInfo.become_anchor == 1) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("id", String.valueOf(userInfo.id));
            intent.putExtra("isCurRoom", isTeacher);
            startActivity(intent);
        } else {
            userInfoDialog = UserInfoDialog.getInstance(userInfo, isTeacher, isVisibleBannable, isVisibleTicket, room_id, isPlayBack);
            userInfoDialog.setListener(livingListener);
            userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");
        }
    }

    /**
     * Requires login and skips when the button already reads as subscribed; the UI update waits
     * for the FollowAnchor event.
     */
    public void followAnchor() {
        if (!isLoginDialog()) {
            return;
        }
        if (TextUtils.equals("已订阅", tvFollow.getText().toString())) {
            return;
        }
        BaseApplication.getInstance().sendObjectMessage(new UserFollowAnchor());
    }


    /**
     * Needs room_id, else a wait toast. Room info is fetched once and cached in mLiveInfo, which
     * getLiveInfo may already have filled. The title uses room_name when non-empty and
     * subject_name otherwise; live and playback get different wording, and the anchor gets an
     * empty title. The link is built from room_id.
     */
    public void showShareDialog() {
        if (room_id == null || TextUtils.isEmpty(room_id)) {
            ToastBetter.show("请稍后...", Toast.LENGTH_SHORT);
            return;
        }
        if (mLiveInfo == null) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("room_id", room_id);
            BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<LiveInfo>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(LiveInfo mLiveInfo) {
                    if (mLiveInfo == null)
                        return;
                    // The reply can arrive after the activity is gone, in which case nothing is
                    // cached or shown.
                    if (BaseUtil.isDestroyed(BaseShowActivity.this))
                        return;
                    BaseShowActivity.this.mLiveInfo = mLiveInfo;
                    String room_cover_url = mLiveInfo.anchor_avatar == null ? "" : mLiveInfo.anchor_avatar;
                    String subject_name = mLiveInfo.room_name == null || TextUtils.isEmpty(mLiveInfo.room_name) ? mLiveInfo.subject_name : mLiveInfo.room_name;
                    String shareContent = getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~";
                    String title = "";
                    if (liveType == PLAY_TYPE) {
                        title = mLiveInfo.anchor_name + "正在直播【" + subject_name + "】，快来围观！";
                    } else if (liveType == RETRY_TYPE) {
                        title = "分享" + mLiveInfo.anchor_name + "的直播回看【" + subject_name + "】给你~";
                    }
                    String url = "http://m.share.example/zhibo/" + room_id + ".html";
                    ShareView shareView = new ShareView(BaseShowActivity.this, new ShareBean(title, shareContent, url, room_cover_url), true);
                    shareView.showShareView();
                }
            });
        } else {
            String room_cover_url = mLiveInfo.anchor_avatar == null ? "" : mLiveInfo.anchor_avatar;
            String subject_name = mLiveInfo.room_name == null || TextUtils.isEmpty(mLiveInfo.room_name) ? mLiveInfo.subject_name : mLiveInfo.room_name;
            String shareContent = getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~";
            String title = "";
            if (liveType == PLAY_TYPE) {
                title = mLiveInfo.anchor_name + "正在直播【" + subject_name + "】，快来围观！";
            } else if (liveType == RETRY_TYPE) {
                title = "分享" + mLiveInfo.anchor_name + "的直播回看【" + subject_name + "】给你~";
            }
            String url = "http://m.share.example/zhibo/" + room_id + ".html";
            ShareView shareView = new ShareView(this, new ShareBean(title, shareContent, url, room_cover_url), true);
            shareView.showShareView();
        }
    }

    /**
     * 显示更多弹框
     */
    public void showAnchorSet() {
        if (setWin == null) {
            initSetWindow();
        }
        int[] pos = new int[2];
        ivSet.getLocationOnScreen(pos);
        int showX = pos[0] + ivSet.getWidth() / 2 - setWin.getWidth() / 2;
        int showY = pos[1] - setWin.getHeight();
        if (!setWin.isShowing()) {
            setWin.showAtLocation(ivSet, Gravity.NO_GRAVITY, showX, showY);
            ivSet.setImageResource(R.drawable.set_live_tran_down);
        } else {
            setWin.dismiss();
        }
    }

    @Override
    public void deleteMessageListener(String sender_id, Message msgInfo, int position) {
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.deleteMessageListener(sender_id, msgInfo, position);
        }
    }

    /**
     * 进入私信界面
     */
    @Override
    public void intoMessageInfo(Bundle bundle) {
        int type = bundle.getInt("type", 0);
        if (type == 1) {
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundles = new Bundle();
            bundles.putString("url", GsonUtil.initHelpUrl());
            intent.putExtras(bundles);
            startActivity(intent);
        } else {
            dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            bundle.putBoolean("isAnchor", true);
            dialogInfoFragment.setData(bundle);
            dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
        }
    }

    /**
     * The local music dialog is reused by tag, so repeated taps do not stack copies.
     */
    public void openLocalPlay() {
        dialogMusicFragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentByTag("dialogMusicFragment");
        if (dialogMusicFragment == null) {
            dialogMusicFragment = new LocalMusicFragment();
        }
        dialogMusicFragment.show(getSupportFragmentManager(), "dialogMusicFragment");
    }

    //打赏**********************************************************************************************************************************************************************

    /**
     * 点击打赏按钮显示打赏界面
     */
    public void showGiftPanel() {
        if (!isLoginDialog()) {
            return;
        }
        if (BaseApplication.giftConfiglist == null ||
                BaseApplication.giftConfiglist.size() < 1) {
            return;
        }
        if (!this.isInitGiftPanel) {
            // The balance label is filled when the panel is built; later changes come from Balance
            // events.
            tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
            final ArrayList<View> gridViews = createGridViews();
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(gridViews);
            this.vpGift.setAdapter(viewPagerAdapter);
            vpGift.setOffscreenPageLimit(gridViews.size());
            this.initIndexGiftPage();
            this.vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ((GiftPageLinearLayout) (gridViews.get(position))).refresh();
                    initIndexGiftPage();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            this.vpGift.setCurrentItem(0);
            this.isInitGiftPanel = true;
        }
        this.mPlayerSeekbar.setVisibility(View.GONE);
        this.textTime.setVisibility(View.GONE);
        this.ivClose.setVisibility(View.GONE);
        this.tvGiftSend.setVisibility(View.VISIBLE);
        this.rvPlayMessage.setVisibility(View.INVISIBLE);

        this.llFunction.clearAnimation();
        this.llFunction.setAnimation(transOut);
        this.llFunction.startAnimation(transOut);
        this.llGift.clearAnimation();
        this.llGift.setAnimation(transIn);
        this.llGift.startAnimation(transIn);
        this.llGift.setVisibility(View.VISIBLE);
        this.llFunction.setVisibility(View.GONE);
        this.updateGiftSendBtn(null);
    }


    //初始化装载礼物页面数据的容器
    public void initIndexGiftPage() {
        llIndexGiftPage.removeAllViews();
        for (int i = 0; i < this.giftPage.getPageList().size(); i++) {

            ImageView iv = new ImageView(this);
            int i1 = BaseUtil.dip2px(6);
            int i2 = BaseUtil.dip2px(6);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i1, i1);
            layoutParams.setMargins(i2, i2, i2, i2);//设置轮播图片的距离//这里的单位是dp
            iv.setLayoutParams(layoutParams);

            if (vpGift.getCurrentItem() == i) {
                iv.setBackgroundResource(R.drawable.banner_select);
            } else {
                iv.setBackgroundResource(R.drawable.banner_normal);
            }
            llIndexGiftPage.addView(iv, i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationManager.onDestroy();
        animationManager = null;
        mHeartLayout.clearViews();
        BaseApplication.isLiving = false;
        stopVisitorTime();
    }

    /**
     * One GiftPageLinearLayout per page of giftPage; the page split follows giftPage.PAGE_NUM,
     * which rotation sets to 4 in landscape and 8 in portrait.
     */
    public ArrayList<View> createGridViews() {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            views.add(new GiftPageLinearLayout(this, giftPage.getPageList().get(i), this));
        }
        return views;
    }


    /**
     * 更新赠送按钮和选中礼物的状态
     */
    public void updateGiftSendBtn(GiftAdapter.ViewHolder holder) {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
        }
        //判定可复用礼物
        if (lastSelectHolder != null) {
            if (lastSelectHolder.gift != null && lastSelectHolder.gift.isRepeat()) {
                lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_room_continue_gift);
            } else {
                lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
            }
        }
        // A different cell becomes selected; tapping the selected cell again, or passing null,
        // clears the selection, e.g. tapping A selects it, tapping A again deselects it, and
        // tapping B after A moves the selection to B.
        if (holder != null && holder != lastSelectHolder) {
            holder.ivRepeatSign.setVisibility(View.VISIBLE);
            holder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
            lastSelectHolder = holder;
        } else {
            lastSelectHolder = null;
        }
        if (lastSelectHolder != null) {
            tvGiftSend.setBackResource(R.attr.video_btn_greenpre_fill_rota);
        } else {
            tvGiftSend.setBackResource(R.attr.video_btn_grayc_fill_rota);
        }


    }

    /**
     * 打开私信列表或私信详情
     */
    public void showPrivateMessage(boolean showInfo, UserInfo receiver) {
        if (!isLoginDialog()) {
            return;
        }
        if (showInfo) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sender", selfInfo);
            bundle.putSerializable("receiver", receiver);
            bundle.putBoolean("isAnchor", true);
            dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment.setData(bundle);
            if (!dialogInfoFragment.isAdded()) {
                dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
            }
        } else {
            dialogFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("basicDialog");
            if (dialogFragment == null) {
                dialogFragment = MessageFragment.newInstance("", "basicDialog");
            }
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(getSupportFragmentManager(), "basicDialog");
            }
        }
    }

    /**
     * Opens the chat editor for logged-in users, passing sender for a reply when it is not null,
     * and clears reply.
     */
    public void editMessage(String sender) {
        if (!isLoginDialog()) {
            return;
        }
        openEditFragment(sender);
        reply = "";
    }

    /**
     * The editor is reused by tag and initialised again on each open, so its send callback always
     * routes to sendPlayMessage.
     */
    public void openEditFragment(String sender) {
        EditTencentFragment editFragment = (EditTencentFragment) getSupportFragmentManager().findFragmentByTag("dialogEditFragment");
        if (editFragment == null) {
            editFragment = new EditTencentFragment();
        }
        editFragment.init(sender, new EditTencentFragment.EditListener() {
            @Override
            public void sendText(boolean isBarrage, String text) {
                sendPlayMessage(isBarrage, text);
            }
        });
        editFragment.show(getSupportFragmentManager(), "dialogEditFragment");
    }

    //发送聊天信息，被禁言时只在本地提示
    public void sendPlayMessage(boolean isBarrage, String content) {
        LiveTranMessage message = new LiveTranMessage();
        if (selfInfo != null && selfInfo.is_banned == 1) {
            message.info = "您已经被禁言了";
            message.msg_type_room = 8;
            rvLiveMessageAdapter.addItem(message);
            ivClose.setVisibility(View.VISIBLE);
            llFunction.setVisibility(View.VISIBLE);
            return;
        }
        message.msg_type_room = isBarrage ? 7 : 6;
        llFunction.setVisibility(View.VISIBLE);
        BaseApplication.getInstance().sendObjectMessage(new RoomChat(message.msg_type_room, content));
    }

    /**
     * Empty ids are ignored. The anchor's own id opens the profile from anchorInfo without a
     * request; any other id is fetched and shown through openUserInfoDialog.
     */
    public void onClickPlayMessage(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (anchorInfo != null && TextUtils.equals(anchorInfo.id, id)) {
            showUserInfoDialog(anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), false, room_id, liveType == RETRY_TYPE, this);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("target_id", id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getUserInfoById, map, new NetListener<UserInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UserInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                openUserInfoDialog(userInfo);
            }
        });
    }

    /**
     * A null fetch result shows nothing; the user is never treated as the teacher here.
     */
    public void openUserInfoDialog(UserInfo userInfo) {
        if (userInfo != null) {
            showUserInfoDialog(userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, room_id, liveType == RETRY_TYPE, this);
        }
    }

    /**
     * Combo timer for repeatable gifts. It reads and writes the activity's views and
     * lastSelectHolder, and count tracks how many sends the current batch holds: the first send is
     * 1 and each restart adds one, so the third tap sends counter 3.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public int count = 1;
        public RoomSendGift roomSendGift;
        public String batch_num;
        public Gift gift;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) { //millisInFuture总时长,countDownInterval时间间隔
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the normal send button for the combo window; tvRepeat takes its place until
         * onFinish.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, RoomSendGift roomSendGift, String batchNum, Gift mGift) { //millisInFuture总时长,countDownInterval时间间隔
            super(millisInFuture, countDownInterval);
            tvGiftSend.setVisibility(View.GONE);
            this.roomSendGift = roomSendGift;
            this.batch_num = batchNum;
            this.gift = mGift;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // millisUntilFinished / 100 gives tenths of a second left, e.g. 1800 ms shows 18.
            tvRepeat.setText("连发\n" + millisUntilFinished / 100);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the send button and clears the activity's reference, so the next repeatable
            // send starts a new batch.
            tvRepeat.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            myCountDownTimer = null;
        }

        //重新开始
        public void restart() {
            // If the balance no longer covers the gift the combo ends and the recharge dialog
            // opens. Otherwise the timer is cancelled, count grows, the batch message is reused
            // (rebuilt only when missing or its batch differs), sent with the new counter, and the
            // full 3-second window starts again.
            if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                onFinish();
                cancel();
                showMoneyDialog();
                return;
            }
            cancel();
            count += 1;
            if (roomSendGift == null || !TextUtils.equals(roomSendGift.batch_num, batch_num)) {
                roomSendGift = new RoomSendGift();
                roomSendGift.gift_amount = 1;
                roomSendGift.gift_id = lastSelectHolder.gift.id;
                roomSendGift.is_continuous = 1;
                roomSendGift.batch_num = batch_num;
            }
            roomSendGift.counter = count;
            BaseApplication.getInstance().sendObjectMessage(roomSendGift);
            start();
        }

        //发送连赞数
        public void sendGift(int count) {
            tvRepeat.setVisibility(View.GONE);
            RoomSendGift roomDialogLink = new RoomSendGift();
            roomDialogLink.gift_amount = count;
            roomDialogLink.gift_id = lastSelectHolder.gift.id;
            BaseApplication.getInstance().sendObjectMessage(roomDialogLink);
        }
    }

    /**
     * A null or empty list returns null silently; a non-empty list without the id shows a
     * left-room toast and returns null.
     */
    public UserInfo getUserInfoById(String id) {
        if (userlist == null || userlist.size() < 1) {
            return null;
        }
        for (UserInfo userinfo : userlist) {
            if (TextUtils.equals(id, userinfo.id)) {
                return userinfo;
            }
        }
        ToastBetter.show("该用户已离开此房间", Toast.LENGTH_SHORT);
        return null;
    }

    //显示礼物动画
    public void showGiftAnim(String batch_num, int counter, int amount, final Gift gift, final UserInfo userInfo, String message) {
        if (gift.type == 1) {
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(amount);
            giftMessage.setFaceImg(userInfo.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(userInfo.nickname);
            giftMessage.setGiftDec(message);
            giftMessage.setUserId(userInfo.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.giftUserInfo = userInfo;
            giftMessage.room_id = room_id;
            animationManager.playAnimation(7, giftMessage, llRepeat);
        } else {
            final String nick_name = userInfo.nickname;
            message = message.replace("{nickname}", nick_name);
            if (!TextUtils.isEmpty(userInfo.medal_url)) {
                // The text starts with the placeholder words medal and level, which image spans
                // later cover: characters 0 to 5 take the medal image and 7 to 12 the level icon.
                final String new_nick_name_rank = "medal  level" + nick_name + ": " + message;
                final SpannableString SpanString = new SpannableString(new_nick_name_rank);
                // Styling and playing happen only inside onResourceReady, so the animation waits
                // for the medal image and does not play if it never loads.
                HttpBetter.applyShowImage(BaseApplication.getInstance(), userInfo.medal_url, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // Scales the medal to 23dp tall keeping its aspect ratio with integer
                        // division, e.g. a 60x30 image gives widthC 46 and bounds of 46dp by 23dp.
                        int widthC = (drawable.getIntrinsicWidth() * 23) / drawable.getIntrinsicHeight();
                        drawable.setBounds(0, 0, BaseUtil.dip2px(widthC), BaseUtil.dip2px(23));
                        SpanString.setSpan(new ImageSpan(drawable), 0, "medal".length(), 33);

                        Drawable drawable1 = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(BaseShowActivity.this, "level_icon" + userInfo.level + ".png", 1));
                        drawable1.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                        SpanString.setSpan(new ImageSpan(drawable1), "medal  ".length(), "medal  level".length(), 33);

                        ForegroundColorSpan foregroundColorSpans = new ForegroundColorSpan(Color.parseColor("#FFC565"));
                        // The first colour covers the nickname and the colon after it, the second
                        // runs from there to the end, e.g. nickname Amy colours 12 to 16 and then
                        // 16 onward.
                        SpanString.setSpan(foregroundColorSpans, "medal  level".length(), "medal  level".length() + userInfo.nickname.length() + 1, 33);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5277"));
                        SpanString.setSpan(foregroundColorSpan, "medal  level".length() + nick_name.length() + 1, SpanString.length(), 33);


                        if (gift.id == 2) {
                            animationManager.playAnimation(2, new DriverAnim(SpanString), flDriver);
                        } else if (gift.id == 7) {
                            animationManager.playAnimation(3, new DriverAnim(SpanString), flDriver);
                        } else if (gift.id == 5) {
                            animationManager.playAnimation(4, new DriverAnim(SpanString), flDriver);
                        } else if (gift.id == 6) {
                            animationManager.playAnimation(5, new DriverAnim(SpanString), flDriver);
                        } else if (gift.id == 4) {
                            animationManager.playAnimation(6, new DriverAnim(SpanString), flDriver);
                        } else if (gift.id == 3) {
                            animationManager.playAnimation(9, new DriverAnim(SpanString), flDriver);
                        }
                    }
                });

            } else {
                // Without a medal only the level placeholder is used: the icon covers characters 0
                // to 5, the first colour covers the nickname plus the colon and space, and the
                // second covers the message, e.g. nickname Amy gives lengthA 5 + 3 + 2 = 10.
                String level = "level";
                final String new_nick_name_rank = level + nick_name + ": " + message;
                final SpannableString SpanString = new SpannableString(new_nick_name_rank);

                // Level icons are loaded by name, level_icon followed by the level number and
                // .png, and drawn at 28dp by 13dp.
                Drawable drawable1 = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + userInfo.level + ".png", 1));
                drawable1.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                VerticalImageSpan imgSpan = new VerticalImageSpan(drawable1);
                SpanString.setSpan(imgSpan, 0, level.length(), 33);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFC565"));
                int lengthA = level.length() + nick_name.length() + 2;
                SpanString.setSpan(foregroundColorSpan, level.length(), lengthA, 33);
                ForegroundColorSpan foregroundColorSpans = new ForegroundColorSpan(Color.parseColor("#FF5277"));
                SpanString.setSpan(foregroundColorSpans, lengthA, lengthA + message.length(), 33);
                if (gift.id == 2) {
                    animationManager.playAnimation(2, new DriverAnim(SpanString), flDriver);
                } else if (gift.id == 7) {
                    animationManager.playAnimation(3, new DriverAnim(SpanString), flDriver);
                } else if (gift.id == 5) {
                    animationManager.playAnimation(4, new DriverAnim(SpanString), flDriver);
                } else if (gift.id == 6) {
                    animationManager.playAnimation(5, new DriverAnim(SpanString), flDriver);
                } else if (gift.id == 4) {
                    animationManager.playAnimation(6, new DriverAnim(SpanString), flDriver);
                } else if (gift.id == 3) {
                    animationManager.playAnimation(9, new DriverAnim(SpanString), flDriver);
                }
            }
        }
    }

    /**
     * A non-empty colour string is parsed as it is. Otherwise the sender id's low, second and
     * third bytes give red, green and blue, each shifted by roomInfo.create_time when room info
     * exists, e.g. id 70000 (0x011170) gives rgb(112, 17, 1), and with create_time 10 gives (122,
     * 27, 11) because 273 + 10 = 283 masks to 27.
     */
    public int userLightColor(String senderId, String color) {
        int newColor = 0;
        if (TextUtils.isEmpty(color)) {
            int targetId = BaseUtil.strToInt(senderId);
            if (roomInfo == null) {
                newColor = Color.rgb(targetId & 255, (targetId >>> 8) & 255, (targetId >>> 16) & 255);
            } else {
                newColor = Color.rgb((int) ((targetId + roomInfo.create_time) & 255), (int) (((targetId >>> 8) + roomInfo.create_time) & 255),
                        (int) (((targetId >>> 16) + roomInfo.create_time) & 255));
            }
        } else {
            newColor = Color.parseColor(color);
        }
        return newColor;
    }

    /**
     * The heart colour index is chosen at random on first use and kept, and
     * BaseUtil.initHeartColor turns it into the colour.
     */
    public int initLightColor() {
        if (heartIndex == -1) {
            heartIndex = BaseUtil.randomIndex();
        }
        return BaseUtil.initHeartColor(getBaseContext(), heartIndex);
    }

    /**
     * The recharge dialog is built once and reused, and shown only when not already showing.
     */
    public void showMoneyDialog() {
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }
    }

    /**
     * 获取直播间的具体信息
     */
    public void getLiveInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", room_id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo mLiveInfo) {
                BaseShowActivity.this.mLiveInfo = mLiveInfo;
                isCollect = mLiveInfo.favorited == 1;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//整个事件分发过程的关卡
        // Touches inside the message detail dialog are also reported to it, without stopping
        // normal dispatch.
        if (dialogInfoFragment != null && BaseUtil.inRangeOfView(dialogInfoFragment.getRootView(), ev)) {
            dialogInfoFragment.onKeyDown(ev);
        }
        if (llGift.getVisibility() == View.VISIBLE) {
            if (BaseUtil.inRangeOfView(llGift, ev)) {//判断点击是否落在打赏界面
                return super.dispatchTouchEvent(ev);
            }
        }
        // The list and seek bar flags are decided only on ACTION_DOWN and kept for the MOVE and UP
        // events of the same gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (hlvUserList.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(hlvUserList, ev)) {
                isUserListScroll = 1;
            } else {
                isUserListScroll = 0;
            }
            if (mPlayerSeekbar.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(mPlayerSeekbar, ev)) {
                isSeekbarScroll = 1;
            } else {
                isSeekbarScroll = 0;
            }
        }
        if (isUserListScroll == 1) {
            return super.dispatchTouchEvent(ev);
        }
        if (isSeekbarScroll == 1) {
            return super.dispatchTouchEvent(ev);
        }
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScrolling = false;
                downX = x;
                initX = x;
                initY = y;
                // One VelocityTracker is obtained on the first press and cleared on later presses,
                // so samples from an older gesture do not mix in.
                if (this.vt == null) {
                    this.vt = VelocityTracker.obtain();// 获取VelocityTracker类实例
                } else {
                    this.vt.clear();
                }
                this.vt.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向滑动范围不明显
                if (Math.abs(x - initX) >= ViewConfiguration.get(this).getScaledTouchSlop() && Math.abs(x - initX) > Math.abs(y - initY)) {
                    mScrolling = true;
                    int distanceX = x - downX;
                    // The overlay moves only while its x lies within 0 to the screen width. A move
                    // past the left edge puts it back at 0 and one past the right edge pushes it
                    // off screen; otherwise the margins shift by the delta and downX advances so
                    // the next move adds only its own delta.
                    if (rlRootView.getX() >= 0 && rlRootView.getX() <= BaseUtil.getScreenWidth()) {
                        if (rlRootView.getX() + distanceX < 0) {//完全在左边界外
                            beginAnimation(1);
                        } else if (rlRootView.getX() + distanceX > BaseUtil.getScreenWidth()) {//完全在右边界外
                            beginAnimation(0);
                        } else {//普通移动
                            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
                            layoutParams.leftMargin = (int) (rlRootView.getX() + distanceX);
                            // The right margin mirrors the left so the overlay keeps its width
                            // while shifted.
                            layoutParams.rightMargin = -(int) (rlRootView.getX() + distanceX);
                            rlRootView.setLayoutParams(layoutParams);
                            downX = x;
                        }
                    }
                    if (this.vt != null) {
                        this.vt.addMovement(ev);
                        // Velocity is computed in pixels per second.
                        this.vt.computeCurrentVelocity(1000);// 1000代表每秒运动px
                        currentVt = vt.getXVelocity();
                    }
                } else {
                    mScrolling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release a rightward gesture pushes the overlay off screen when its x is past
                // a third of the width or the speed exceeds 4000 px/s, else returns it; a leftward
                // one brings it back when x is under two thirds or the speed is below -3000, e.g.
                // on a 1080px screen a rightward release at x 400 passes 360 and hides it.
                if (x > initX) {
                    if (rlRootView.getX() > BaseUtil.getScreenWidth() / 3 || currentVt > 4000) {
                        beginAnimation(0);
                    } else {
                        beginAnimation(1);
                    }
                } else {
                    if (rlRootView.getX() < BaseUtil.getScreenWidth() * 2 / 3 || currentVt < -3000) {
                        beginAnimation(1);
                    } else {
                        beginAnimation(0);
                    }
                }
                initX = 0;
                initY = 0;
                break;
        }
        // Runs for every event not returned above; a touch outside an open gift panel closes it
        // and sets mScrolling, so that event is swallowed instead of reaching the view under it.
        dissGiftPanle(BaseUtil.inRangeOfView(llGift, ev));
        return mScrolling == true ? true : super.dispatchTouchEvent(ev);
    }

    //用于关闭礼物界面
    protected void dissGiftPanle(boolean isOverGift) {
        //如果打赏窗口打开，点击出去
        if (llGift.getVisibility() == View.VISIBLE && !isOverGift) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
            if (liveType == RETRY_TYPE) {
                mPlayerSeekbar.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.VISIBLE);
            }
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            // Marks the current event as consumed for dispatchTouchEvent.
            mScrolling = true;
        }
    }

    /**
     * Sets the overlay position at once, with no animation: 1 puts it back at x 0, any other value
     * shifts it right by one screen width, e.g. margins 1080 and -1080 on a 1080px screen, which
     * places it off screen.
     */
    public void beginAnimation(int position) {
        if (position == 1) {//退出
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            rlRootView.setLayoutParams(layoutParams);
        } else {//回到原位置
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = BaseUtil.getScreenWidth();
            layoutParams.rightMargin = -BaseUtil.getScreenWidth();
            rlRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set by the UserEnterRoom handler; userLightColor falls back to an id-only colour while it is
     * null.
     */
    public RoomInfo roomInfo;

    /**
     * The count label changes only for this room; the user joins the local list when new and not
     * the anchor, and the adapter inserts at the server's member_index when isAdd allows,
     * otherwise isLoadingMore is cleared so scrolling can fetch that part later. A type-10 welcome
     * line is added for every event.
     */
    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        //接收有人进入直播间得通知
        UserInfo userInfo = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String roomid = userEnterRoomAll.room_id;
        int index = userEnterRoomAll.member_index;
        if (TextUtils.equals(roomid, room_id)) {
            tvRoomUserCount.setText("" + room_online_count);
        }
        if (!userlist.contains(userInfo) && userEnterRoomAll.is_anchor == 0) {
            userlist.add(userInfo);
            if (userListLiveTranAdapter.isAdd(index)) {
                userListLiveTranAdapter.addItem(index, userInfo);
            } else {
                isLoadingMore = false;
            }
        }
        final LiveTranMessage message = new LiveTranMessage();
        message.sender_id = userEnterRoomAll.user_info.id;
        message.nickname = userEnterRoomAll.user_info.nickname;
        message.medal_url = userEnterRoomAll.user_info.medal_url;
        message.level = String.valueOf(userEnterRoomAll.user_info.level);
        message.info = userEnterRoomAll.message;
        message.msg_type_room = 10;
        rvLiveMessageAdapter.addItem(message);
    }

    /**
     * The stored count always updates, but an anchor leaving changes neither the label nor the
     * list; other leavers are removed from list and adapter only when present.
     */
    public void userQuitRoom(UserQuitRoom userQuitRoom) {
        //接收有人离开直播间得通知
        room_online_count = userQuitRoom.room_online_count;
        UserInfo user = userQuitRoom.user_info;
        if (userQuitRoom.is_anchor != 1) {
            // The count label is refreshed for every leaving user, loaded in the list or not.
            tvRoomUserCount.setText("" + room_online_count);
            if (userlist.contains(user)) {
                userlist.remove(user);
                userListLiveTranAdapter.removeItem(user);
            }
        }

    }

    /**
     * Closes the anchor popup if it is showing; does nothing when it was never built.
     */
    public void closeWin() {
        if (setWin != null && setWin.isShowing()) {
            setWin.dismiss();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess loginSuccess) {
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LiveCoupon liveCoupon) {
        if (liveType != ANCHOR_TYPE) {           //观看端调用老师优惠券
            showTestDialog(liveCoupon);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomMemberList roomMemberList) {
        //直播间成员列表数据
        isLoading = false;
        ArrayList<UserInfo> members = roomMemberList.list;
        boolean isAppend;
        isAppend = roomMemberList.is_append == 1;
        if (members.size() < LIST_NUM) {//最后一页
            isLoadingMore = true;
        }
        for (UserInfo mInfo : members) {
            if (anchorInfo != null && mInfo != null && TextUtils.equals(anchorInfo.id, mInfo.id)) {
                members.remove(mInfo);
                break;
            }
        }
        userlist.removeAll(members);
        userlist.addAll(members);
        userListLiveTranAdapter.updateList(isAppend, members);
        curUserPage++;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoom roomChatUserInfo) {
        if (room_id == null) {
            room_id = roomChatUserInfo.room_info.room_id;
        }
        if (!TextUtils.equals(room_id, roomChatUserInfo.room_info.room_id)) {
            return;
        }
        rlRootView.setVisibility(View.VISIBLE);
        room_online_count = roomChatUserInfo.room_online_count;
        int anchor_is_online = roomChatUserInfo.anchor_is_online;

        roomInfo = roomChatUserInfo.room_info;
        selfInfo = roomChatUserInfo.user_info;
        anchorInfo = roomChatUserInfo.anchor_info;
        bAnchorInPlay = roomChatUserInfo.is_anchor == 1;
        if (!isGenseeVideo()) {
            if (anchor_is_online == 0 && liveType == BaseShowActivity.PLAY_TYPE && !bAnchorInPlay) {
                mProgressBar.setVisibility(View.VISIBLE);
                mTvTag.setText("老师暂时离开一下，请不要走开哦~");
            }
        }

        if (TextUtils.equals(roomChatUserInfo.room_info.room_id, room_id)) {
            tvRoomUserCount.setText("" + room_online_count);
        }

        // Fills the anchor header with avatar, level badge and received-coin total; the follow
        // button is hidden for the anchor or when already followed.
        HttpBetter.applyShowImage(this, anchorInfo.avatar_url + "@80w", R.drawable.default_icon, civAnchorHead);
        civAnchorHead.setLevel(anchorInfo.level);
        tvRoomCoin.setText(anchorInfo.receive_coin_total + "");
        llZuanShi.invalidate();
        if (liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
        }
        // The class teacher id is kept for applyNetWork. The Wx icon shows when the intent carried
        // a teacher, otherwise for non-anchors whose room has a class teacher id that is not null,
        // empty or 0. The tips line then shows only outside playback, when the icon is not GONE
        // and the tips text is non-empty.
        teacherid = roomInfo.class_teacher_id;

        if (teacherInfoBeans == null) {
            boolean bshow = (liveType != ANCHOR_TYPE && roomInfo.class_teacher_id != null && !roomInfo.class_teacher_id.equals("0") && !roomInfo.class_teacher_id.isEmpty());
            addWxVisable(bshow);
        } else {
            addWxVisable(true);
        }
        mTvTips.setVisibility((liveType != RETRY_TYPE && mIvWxIcon.getVisibility() != View.GONE && BaseApplication.add_class_teacher_wx_tips != null && !BaseApplication.add_class_teacher_wx_tips.equals("")) ? View.VISIBLE : View.GONE);
        mTvTips.setText(BaseApplication.add_class_teacher_wx_tips);

        // Cached notices are added as type-8 lines only on the first entry after initBaseLiving,
        // skipping empty strings.
        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0) {
            for (String v : BaseApplication.alsetMessagelist) {
                if (!TextUtils.isEmpty(v)) {
                    rvLiveMessageAdapter.addItem(new LiveTranMessage("", "", "", 8, v));
                }
            }
            isOnceEnter = false;
        }
        // Then the subclass room hook runs, room info is fetched, the click handlers are wired and
        // light sending is allowed.
        getRoomId();
        getLiveInfo();
        setOnClick();

        this.isClickLightSend = true;
        String url = roomChatUserInfo.user_info.medal_url;
    }

    /**
     * Hook run at the end of the UserEnterRoom handler.
     */
    protected abstract void getRoomId();

    protected abstract void chatPublish(String chat, String receiverId);

    /**
     * Run by the close button.
     */
    public abstract void closeLiveX();

    /**
     * Run when the visitor timer ends the session, when the close dialog's left button is pressed,
     * and when the close_alert preference skips that dialog.
     */
    public abstract void endLiveX();

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSocket giftSocket) {
        LiveTranMessage m = new LiveTranMessage();
        m.sender_id = giftSocket.user_info.id;
        m.nickname = giftSocket.user_info.nickname;
        m.medal_url = giftSocket.user_info.medal_url;
        m.level = String.valueOf(giftSocket.user_info.level);
        m.info = giftSocket.message;
        m.msg_type_room = 9;
        rvLiveMessageAdapter.addItem(m);
        showGiftAnim(giftSocket.batch_num, giftSocket.counter, giftSocket.amount, giftSocket.gift_info, giftSocket.user_info, giftSocket.message);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Light light) {
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(light.sender_info.id, BaseApplication.getUserId_2())) {//是自己
            this.isClickLightSend = true;
        } else if (light.color != null && !TextUtils.isEmpty(light.color)) {
            mHeartLayout.addHeart(userLightColor(light.sender_info.id, light.color));
        }
        if (light.first_lighten == 1) {
            LiveTranMessage msg = new LiveTranMessage();
            msg.info = light.message;
            msg.nickname = light.sender_info.nickname;
            msg.level = String.valueOf(light.sender_info.level);
            msg.sender_id = light.sender_info.id;
            msg.medal_url = light.sender_info.medal_url;
            msg.msg_type_room = 6;
            rvLiveMessageAdapter.addItem(msg);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCoin roomCoin) {
        int coin = roomCoin.receive_coin_total;
        String id = roomCoin.room_id;
        if (TextUtils.equals(id, room_id)) {
            tvRoomCoin.setText(coin + "");
            llZuanShi.invalidate();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Balance balance) {
        if (balance.user_id == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            tvDiam.setText(balance.diamond + "");
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChatItemMsg chat) {
        if (dialogInfoFragment != null) {
            ChatItemInfo chatItemInfo = new ChatItemInfo();
            chatItemInfo.msgType = chat.msg_type;
            chatItemInfo.chatInfo = chat.msg_content;
            chatItemInfo.sendTime = chat.send_time;
            if (chatItemInfo.msgType == 2) {
                chatItemInfo.width = chat.img_width;
                chatItemInfo.height = chat.img_height;
            }
            chatItemInfo.fromId = BaseUtil.strToInt(chat.sender_info.id);
            if (chatItemInfo.msgType == 3) {
                chatItemInfo.voiceTime = chat.msg_length;
            }
            if (chatItemInfo.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                return;
            }
            chatItemInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
            dialogInfoFragment.refresh(chatItemInfo);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterGroup enterGroup) {
        group_id = enterGroup.group_id;
        if (dialogInfoFragment != null) {
            dialogInfoFragment.getImMsgList(group_id);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        BaseApplication.msgNewTotal = msgNewTotal.total;
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBanned userBanned) {
        int index = userlist.indexOf(userBanned.user_info);
        if (index > -1) {//已经在集合里
            userlist.get(index).is_banned = 1;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUnBanned userUnBanned) {
        int index = userlist.indexOf(userUnBanned.user_info);
        if (index > -1) {//已经在集合里
            userlist.get(index).is_banned = 0;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userUnBanned.user_info.id, userUnBanned.user_info.medal_url, userUnBanned.user_info.nickname, 8, userUnBanned.message));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowAnchor followAnchor) {//订阅添加用户信息
        // The toast is shown only for this user's own follow. The follow state is updated only
        // for this user's own follow.
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
            ToastBetter.show(anchorInfo.nickname + "老师直播订阅成功", Toast.LENGTH_LONG);
            anchorInfo.is_followed = 1;
        }
        // bfollowedUser runs for every follow broadcast, adding the chat notice and setting the
        // button from the sender's state; the next line then sets the button from
        // anchorInfo.is_followed, so another user's follow does not leave this user's button
        // hidden.
        bfollowedUser(anchorInfo, followAnchor.user_info);
        tvFollow.setVisibility(liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1 ? View.GONE : View.VISIBLE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Chat chat) {//聊天信息
        LiveTranMessage mTranMessage = new LiveTranMessage();
        mTranMessage.info = chat.msg_content;
        mTranMessage.sender_id = chat.sender_info.id;
        mTranMessage.nickname = chat.sender_info.nickname;
        mTranMessage.gender = String.valueOf(chat.sender_info.gender);
        mTranMessage.level = String.valueOf(chat.sender_info.level);
        mTranMessage.faceImg = chat.sender_info.avatar_url;
        mTranMessage.isBarrage = chat.msg_type == 7;
        mTranMessage.receiver_id = chat.receiver_id;
        mTranMessage.msg_type_room = 6;
        mTranMessage.medal_url = chat.sender_info.medal_url;
        rvLiveMessageAdapter.addItem(mTranMessage);
        if (mTranMessage.isBarrage) {
            BarrageRelativelayout barrageRelativelayout = new BarrageRelativelayout(this, mTranMessage);
            animationManager.playAnimation(1, barrageRelativelayout, llBarrage);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxGroupBean wxGroupBean) {
        if (liveType != ANCHOR_TYPE) {
            showWxGroupDialog(wxGroupBean);
        }
    }

    private void showWxGroupDialog(WxGroupBean wxGroupBean) {
        DialogWxGroup dialogWxGroup = new DialogWxGroup(this, wxGroupBean);
        dialogWxGroup.show();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo info) {
        showUserInfoDialog(info, TextUtils.equals(anchorInfo.id, info.id), TextUtils.equals(anchorInfo.id, selfInfo.id), selfInfo.room_permission == 2, room_id, liveType == RETRY_TYPE, this);
    }

    @Override
    public void collect() {
        if (room_id == null) {
            return;
        }
        if (isCollect) {//取消收藏
            cancelCollect();
        } else {//收藏
            addCollect();
        }
    }

    /**
     * Sends room_id as source_id with a fixed source type of 4, independent of the source_type
     * field.
     */
    private void addCollect() {
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("source_id", room_id);
        headParams.put("source_type", "4");
        BetterHttpService.Companion.getInstance().post(R.string.url_add_coursefavorite, headParams, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                isCollect = true;
                ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
            }
        });
    }

    private void cancelCollect() {
        HashMap<String, String> headParams = new HashMap<>();
        headParams.put("source_id", room_id);
        headParams.put("source_type", "4");
        BetterHttpService.Companion.getInstance().post(R.string.url_cancel_bysource, headParams, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                isCollect = false;
                ToastBetter.show("取消收藏成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Requests the orientation opposite to isLandScape; the layout itself is reworked by
     * viewChanged from onConfigurationChanged.
     */
    public void switchQuan() {
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void openMedalLever(Context context, String id, int level) {
        if (TextUtils.isEmpty(id)) {
            ToastBetter.show("该用户已经离开该房间", Toast.LENGTH_SHORT);
        } else {
            UserMedalLeverActivity.startMyActivty(context, id, level);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeBean prizeBean) {
        if (prizeDialog == null) {
            prizeDialog = new PrizeDialog(BaseShowActivity.this);
        }
        prizeDialog.prizeStart(prizeBean);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeResultBean prizeResultBean) {
        if (prizeDialog == null) {
            prizeDialog = new PrizeDialog(BaseShowActivity.this);
        }
        if (mIvWxIcon.getVisibility() == View.VISIBLE)
            prizeResultBean.prize_info.isAddWx = true;
        prizeDialog.prizeResult(prizeResultBean);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeAddWxEvent prizeAddWxEvent) {
        showTeacherWxDialog();
    }

    protected boolean isChangeView;

    /**
     * Only isGenseeVideo() rooms rearrange on rotation; others return at once. The landscape or
     * portrait layout is applied, LiveModel is told whether the view is full, the gift panel is
     * reset and closed, and the function bar is shown.
     */
    protected void viewChanged(int newOrientation) {
        if (!isGenseeVideo())
            return;

        isChangeView = true;
        boolean full;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成横屏
            isLandScape = true;
            full = true;
            initLandView();
        } else {
            isLandScape = false;
            full = false;
            initPortraitView();
        }
        LiveModel mLiveModel = new LiveModel(this);
        mLiveModel.full(full);
        changeView();
        llFunction.setVisibility(View.VISIBLE);
        rlRootView.invalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forces the gift pager to be rebuilt with the new page size on the next open, closes an open
     * gift panel as if tapped outside, and dismisses the message list dialog.
     */
    private void changeView() {
        this.isInitGiftPanel = false;
        this.dissGiftPanle(false);
        if (dialogFragment != null && dialogFragment.getShowsDialog()) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Landscape: the close and floating buttons go; the message list becomes 100dp tall and two
     * thirds of getScreenHeight() wide with an 8dp left margin and a 50dp bottom margin except in
     * live view; the combo strip sits 124dp (3 x 8 + 100) and the barrage 108dp above the bottom;
     * the large view fills the screen; gift pages hold 4 and the pager shrinks to 95dp.
     */
    private void initLandView() {
        this.btnFloating.setVisibility(View.GONE);
        this.ivClose.setVisibility(View.GONE);
        this.mViewClose.setVisibility(View.GONE);
        if (layoutParams != null) {
            layoutParams.width = BaseUtil.getScreenWidth();
        }
        int len = BaseUtil.dip2px(8);
        int temp = len;
        int tempHeight = BaseUtil.dip2px(100);
        int temp1 = BaseUtil.dip2px(50);
        int temp2 = BaseUtil.dip2px(15);

        int temp3 = BaseUtil.dip2px(60);

        int temp4 = BaseUtil.dip2px(260);
        int gameWidth = BaseUtil.getScreenHeight() * 2 / 3;
        mLinearViews.setPadding(0, 0, 0, 0);
        rlRootView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutParams.height = tempHeight;
        layoutParams.width = gameWidth;
        layoutParams.setMargins(temp, 0, 0, liveType == PLAY_TYPE ? 0 : temp1);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, len * 3 + tempHeight);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, tempHeight + temp);
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        if (bShowPpt) {
            if (maxVideo == null)
                return;
            ViewGroup.LayoutParams cparams = maxVideo.getLayoutParams();
            cparams.width = BaseUtil.getScreenWidth();
            cparams.height = BaseUtil.getScreenHeight();
            maxVideo.setLayoutParams(cparams);
        } else {
            if (minVideo == null)
                return;
            ViewGroup.LayoutParams cparams1 = minVideo.getLayoutParams();
            cparams1.width = BaseUtil.getScreenWidth();
            cparams1.height = BaseUtil.getScreenHeight();
            minVideo.setLayoutParams(cparams1);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        // Moves the edit button just right of the message list, 8dp past its width.
        marginLayoutParams.setMargins(gameWidth + temp, 0, 0, 0);
        giftPage.PAGE_NUM = 4;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(95);
        defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_load_land_bg);
        if (maxVideo instanceof GSDocViewGx) {
            ((GSDocViewGx) maxVideo).setDefImg(defBitmap, true);
        }
    }

    /**
     * Portrait: the video area sits below an 80dp bar plus the status bar; the message list is
     * 120dp tall, two thirds of the screen width and 60dp above the bottom; the combo strip and
     * barrage return to 250dp and 180dp; gift pages hold 8 and the pager is 195dp.
     */
    private void initPortraitView() {
        this.ivClose.setVisibility(View.VISIBLE);
        this.mViewClose.setVisibility(View.INVISIBLE);
        int len = BaseUtil.dip2px(8);
        int temp = len;
        int temp1 = BaseUtil.dip2px(60);
        int temp2 = BaseUtil.dip2px(48);

        int gameWidth = BaseUtil.getScreenWidth() * 2 / 3;
        mLinearViews.setPadding(0, BaseUtil.dip2px(80) + BaseUtil.getStatusBarHeight(), 0, 0);
        rlRootView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutParams.height = BaseUtil.dip2px(120);
        layoutParams.width = gameWidth;
        layoutParams.setMargins(len, 0, 0, temp1);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, BaseUtil.dip2px(250));

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, BaseUtil.dip2px(180));
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        // The large view is full width at 4:3 and the small one a third by a quarter of the width,
        // e.g. 1080x810 and 360x270 on a 1080px screen.
        if (bShowPpt) {
            ViewGroup.LayoutParams cparams = maxVideo.getLayoutParams();
            cparams.width = BaseUtil.getScreenWidth();
            cparams.height = BaseUtil.getScreenWidth() * 3 / 4;
            maxVideo.setLayoutParams(cparams);
            ViewGroup.LayoutParams cparams1 = minVideo.getLayoutParams();
            cparams1.width = BaseUtil.getScreenWidth() / 3;
            cparams1.height = BaseUtil.getScreenWidth() / 4;
            minVideo.setLayoutParams(cparams1);
        } else {
            ViewGroup.LayoutParams cparams1 = minVideo.getLayoutParams();
            cparams1.width = BaseUtil.getScreenWidth();
            cparams1.height = BaseUtil.getScreenWidth() * 3 / 4;
            minVideo.setLayoutParams(cparams1);
            ViewGroup.LayoutParams cparams = maxVideo.getLayoutParams();
            cparams.width = BaseUtil.getScreenWidth() / 3;
            cparams.height = BaseUtil.getScreenWidth() / 4;
            maxVideo.setLayoutParams(cparams);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, 0);
        giftPage.PAGE_NUM = 8;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(195);
        defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_docbg);
        if (maxVideo instanceof GSDocViewGx) {
            ((GSDocViewGx) maxVideo).setDefImg(defBitmap, true);
        }
    }

    @Override
    public void switchWindow() {
        //ppt尺寸
        ViewGroup.LayoutParams cparams1 = minVideo.getLayoutParams();
        //摄像头尺寸
        ViewGroup.LayoutParams cparams = maxVideo.getLayoutParams();
        if (isLandScape) {
            if (bShowPpt) {
                cparams1.width = BaseUtil.getScreenWidth();
                cparams1.height = BaseUtil.getScreenHeight();
                minVideo.setLayoutParams(cparams1);
            } else {
                cparams.width = BaseUtil.getScreenWidth();
                cparams.height = BaseUtil.getScreenHeight();
                maxVideo.setLayoutParams(cparams);
            }
        } else {
            if (bShowPpt) {
                cparams1.width = BaseUtil.getScreenWidth();
                cparams1.height = BaseUtil.getScreenWidth() * 3 / 4;
                cparams.width = BaseUtil.getScreenWidth() / 3;
                cparams.height = BaseUtil.getScreenWidth() / 4;
            } else {
                cparams.width = BaseUtil.getScreenWidth();
                cparams.height = BaseUtil.getScreenWidth() * 3 / 4;
                cparams1.width = BaseUtil.getScreenWidth() / 3;
                cparams1.height = BaseUtil.getScreenWidth() / 4;
            }
        }
        minVideo.setLayoutParams(cparams1);
        maxVideo.setLayoutParams(cparams);
        mLinearViews.removeAllViews();
        if (bShowPpt) {
            mLinearViews.addView(minVideo);
            mLinearViews.addView(maxVideo);
        } else {
            mLinearViews.addView(maxVideo);
            mLinearViews.addView(minVideo);
        }
        bShowPpt = !bShowPpt;
    }

    /**
     * With the close_alert preference set, playback and the anchor end at once; live viewers
     * always get the dialog. The Wx button is offered only in live view while the Wx icon is
     * visible; the left button ends the session, the right one keeps watching, and the Wx button
     * opens the add-teacher dialog.
     */
    protected void openCloseDialog() {
        boolean close_alert = MySharedPreferences.getInstance().getBoolean("close_alert", false);
        if (close_alert && liveType != PLAY_TYPE) {
            endLiveX();
            return;
        }
        boolean isAddWX = false;
        String title;
        if (liveType == PLAY_TYPE) {
            title = "别走呀！\n直播还没结束呐~";
            isAddWX = mIvWxIcon.getVisibility() == View.VISIBLE;
        } else {
            title = "别走呀！\n回看还没结束呐~";
        }
        new DialogCloseCenter(isAddWX, this, new String[]{"关闭", "继续观看"}, title, true, new CancelDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                endLiveX();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
            }

            @Override
            public void onWxButton() {
                super.onWxButton();
                addWx();
            }
        }, liveType != PLAY_TYPE);
    }

}
