/*
 * Runs the shared screen for video rooms of PLAY_TYPE and RETRY_TYPE: a player area, a tab pager
 * of chat, lecture, optional schedule, teacher and contribution pages, and, when a second video
 * exists, a movable floating window added through WindowManager. initRoomView wires the parts in a
 * fixed order once views are bound. EventBus onEventMainThread handlers then fill roomInfo,
 * selfInfo, anchorInfo, the member list, chat, gifts and counters. Player gestures drive seeking,
 * brightness and volume, while subclasses supply playback and chat sending through the abstract
 * methods. Floating-window visibility is recomputed from shared flags: bShipin, isClose,
 * isMinNoVis, isLandScape and index.
 */
package com.obvanix.app.account.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.obvanix.app.account.animation.AnimBitmapLoader;
import com.obvanix.app.account.animation.AnimationWindowManager;
import com.obvanix.app.account.animation.DriverAnim;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.adapter.UserListLiveTranAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.bean.GiftPage;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageBgView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCloseCenter;
import com.obvanix.app.account.dialog.DialogFragmentUpComm;
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish;
import com.obvanix.app.account.dialog.DialogNoBgUp;
import com.obvanix.app.account.dialog.DialogWxGroup;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.dialog.PrizeDialog;
import com.obvanix.app.account.dialog.RedGiftDialog;
import com.obvanix.app.account.dialog.UserInfoDialog;
import com.obvanix.app.account.emoji.ViewPagerAdapter;
import com.obvanix.app.account.event.CurrentLiveOnLineCount;
import com.obvanix.app.account.event.EventCollectChange;
import com.obvanix.app.account.event.EventLiveOver;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.event.PrizeAddWxEvent;
import com.obvanix.app.account.fragment.ChapterDownPagerNightFragment;
import com.obvanix.app.account.fragment.EditSettingsFragment;
import com.obvanix.app.account.fragment.MessageFragment;
import com.obvanix.app.account.fragment.MessageInfoFragment;
import com.obvanix.app.account.fragment.NetWorkFragment;
import com.obvanix.app.account.fragment.NetWorkLandFragment;
import com.obvanix.app.account.fragment.PlaySettingsFragment;
import com.obvanix.app.account.fragment.RoomContributeFragment;
import com.obvanix.app.account.fragment.RoomMessageFragment;
import com.obvanix.app.account.fragment.RoomPPTNightFragment;
import com.obvanix.app.account.fragment.RoomTeacherFragment;
import com.obvanix.app.account.fragment.VipRetryListFragment;
import com.obvanix.app.account.fragment.VipRetryXJFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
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
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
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
import com.obvanix.app.account.socket.send.RoomMember;
import com.obvanix.app.account.socket.send.RoomSendGift;
import com.obvanix.app.account.socket.send.UserFollowAnchor;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.LeaksUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.BarrageRelativelayout;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ColorSelectItemsView;
import com.obvanix.app.account.view.GiftPageLinearLayout;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.ShareView;
import com.obvanix.app.account.view.WxAddView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Player touches reach onTouch through rlVedioBtns and go on to mGestureDetector. The download
 * fragment reports back through onFragmentInteraction.
 */
public abstract class BaseLearnActivity extends BaseRoomActivity implements View.OnTouchListener, ChapterDownPagerNightFragment.OnFragmentInteractionListener{

    /**
     * When true, videoMinNetSucess records the success but does not add the floating window.
     */
    protected boolean isStop;

    /**
     * True while the edit dialog or the gift panel is open; videoBtnsGone and
     * onConfigurationChanged then keep the floating window hidden instead of showing it in
     * landscape.
     */
    boolean isMinNoVis;

    /**
     * Written only by viewChanged. The visibility rules for controls, the lock button and the
     * floating window read it, and so do initWindowPoint and btnMove.
     */
    public boolean isLandScape=false;

    public NetWorkFragment dialogNetWorkFragment;

    public NetWorkLandFragment dialogNetWorkLandFragment;

    /**
     * Current pager tab, set in onPageSelected. The floating window may show on tab 0 only, and
     * the lecture collect icon on tab 1 only.
     */
    protected int index;

    protected Bitmap defBitmap;

    private VipRetryXJFragment dialogXjFragment;

    private FragmentManager fragmentManager;

    public String _mRoomQuit = "/v1/room.quit";

    protected boolean isChangeView=false;

    public int source_type = 1;

    /**
     * True while maxVideo sits in mLinearViews and minVideo in the floating window; switchWindow
     * swaps the two and flips this flag.
     */
    private boolean bShowPpt = true;

    protected DialogFragmentUpComm mLongDialog;

    protected DialogFragmentUpCommFinish mCommDialog;

    protected DialogFragmentUpComm mDialog;

    /**
     * When false, every visibility rule keeps the floating window hidden, whatever isClose or the
     * current tab says.
     */
    public boolean bShipin = true;

    @BindView(R.id.room_rl_veadio_progress)
    protected RelativeLayout mPlayerRl;

    private ChapterDownPagerNightFragment mDownVideoFragment;

    /**
     * -1 means no gesture has been chosen yet. onScroll picks one on the first large enough move,
     * and setTvTiaojieGone resets it to -1 when the gesture ends.
     */
    private int bCurrentType = -1;//0 亮度  1 音量  2 进度

    @BindView(R.id.player_seekbar)
    protected SeekBar mPlayerSeekbar;

    @BindView(R.id.iv_player_contr)
    protected ImageView mIvPlayerContr;

    /**
     * Toggled by switchLock. While it is set, rotation requests, double tap, scroll gestures,
     * switchWindow and the floating window's close icon are all ignored.
     */
    protected boolean mScreenIsLocked;//加锁标志

    private GestureDetector mGestureDetector;

    /**
     * Window brightness in the 0 to 1 range, captured at the start of a brightness drag;
     * setBrightness adds the drag offset to it.
     */
    private float mBirghtBegin;

    private AudioManager mAudioManager;

    private int mMaxVolume;

    /**
     * Stream volume captured at the start of a volume drag; it is the base that onVolumeSlide
     * offsets.
     */
    private int mVolume;

    public boolean mScrolling;

    /**
     * Playback position in milliseconds when a horizontal drag began. setSeekBar offsets from it
     * rather than from the moving progress.
     */
    private int mSeekBeginPostion;

    public MessageFragment dialogFragment;

    private EditSettingsFragment dialogEditFragment;

    public MessageInfoFragment dialogInfoFragment;

    public UserInfoDialog userInfoDialog;

    /**
     * Milliseconds, on the same scale as allTime and the seek bar. setTvTiaojieGone writes the
     * dragged position here before calling beginSeekTo.
     */
    public int currentPosition;//当前视频进度

    @BindView(R.id.ll_user_info_live_tran)
    protected LinearLayout llUserinfo;

    @BindView(R.id.rl_user_info_live_tran)
    protected RelativeLayout rlUserinfo;

    @BindView(R.id.tv_follow_live_tran)
    protected TextView tvFollow;

    @BindView(R.id.rl_root_view_live_tran)
    protected RelativeLayout rlRootView;

    @BindView(R.id.hlv_user_list_live_tran)
    protected RecyclerView hlvUserList;

    @BindView(R.id.ll_user)
    protected LinearLayout llUser;

    @BindView(R.id.iv_close_live_tran)
    protected CheckBox ivClose;

    @BindView(R.id.iv_gift_live_tran)
    protected ColorImageBgView ivGiftLiveTran;

    @BindView(R.id.iv_daynight)
    protected ColorImageBgView ivDayNihgt;

    @BindView(R.id.tv_gift_send_live_tran)
    protected ColorTextView tvGiftSend;

    @BindView(R.id.tv_outline_person)
    protected TextView tvRoomUserCount;

    @BindView(R.id.ll_money_gift_live_tran)
    protected LinearLayout llMoneyGift;

    @BindView(R.id.btn_switch)
    protected CheckBox ivWindow;

    @BindView(R.id.btn_switch_quan)
    protected CheckBox ivQuan;

    @BindView(R.id.btn_floating)
    protected CheckBox btnFloating;

    @BindView(R.id.ll_gift_live_tran)
    protected LinearLayout llGift;

    @BindView(R.id.iv_share_live_tran)
    protected CheckBox ivShare;

    @BindView(R.id.tv_keibao)
    protected Button mBtnKeBiao;

    @BindView(R.id.tv_network)
    protected CheckBox mBtnNetWork;

    @BindView(R.id.tv_player_beisu)
    protected Button mBtnBeisu;

    @BindView(R.id.tv_player_time)
    protected TextView textTime;

    public DialogCenter dialogCenter;
    protected PopupWindow beisuPop;
    public UserInfo anchorInfo;
    public UserInfo selfInfo;
    public RoomInfo roomInfo;
    public String group_id;
    /**
     * Set by initBaseLiving so that the stored notices in BaseApplication.alsetMessagelist are
     * added to chat on the first UserEnterRoom only.
     */
    public boolean isOnceEnter;
    public LiveInfo mLiveInfo;
    public boolean bAnchorInPlay;
    /**
     * Locally known room members. The enter, quit, member-list and ban handlers match entries
     * through UserInfo equality.
     */
    public ArrayList<UserInfo> userlist;
    public UserListLiveTranAdapter userListLiveTranAdapter;
    protected WxAddView wxAddView;
    /**
     * Gift cell currently selected in the panel, or null. updateGiftSendBtn keeps it and the send
     * button's style in step.
     */
    public GiftAdapter.ViewHolder lastSelectHolder;
    /**
     * Running repeat-send countdown, or null; its onFinish clears this field.
     */
    public MyCountDownTimer myCountDownTimer;
    public String room_id;
    protected String teacherid;
    protected String teacherName;
    public String video_id;
    protected TeacherInfoBean teacherInfo; //创建微信推广名片的时候根据teacher_id来的
    public GiftPage giftPage;
    protected PrizeDialog prizeDialog;
    @BindView(R.id.tv_repeat_gift)
    protected TextView tvRepeat;
    @BindView(R.id.vp_gift_live_tran)
    protected ViewPager vpGift;
    @BindView(R.id.ll_index_gift_page)
    protected LinearLayout llIndexGiftPage;
    @BindView(R.id.rl_message_live_tran)
    protected RelativeLayout rlMessage;
    @BindView(R.id.civ_head_user_info)
    protected CircleImageView civAnchorHead;
    @BindView(R.id.ll_room_zuanshi)
    protected LinearLayout llZuanShi;
    @BindView(R.id.tv_room_coin)
    protected TextView tvRoomCoin;
    @BindView(R.id.tv_anchor_live)
    protected TextView mTvAnchorLive; //房间通知
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.selectItems)
    ColorSelectItemsView selectItems;
    @BindView(R.id.tvDiam)
    protected TextView tvDiam;
    public boolean isInitGiftPanel;
    /**
     * room_online_count comes from socket events and currentNum from updateOnLineCount; the count
     * label always shows their sum.
     */
    public int room_online_count;
    public int currentNum;
    public int cur_coin;
    public int curUserPage;
    private int screenWith;
    /**
     * True from a member page request until the RoomMemberList reply arrives, so scrolling cannot
     * send a second request meanwhile.
     */
    public boolean isLoading;
    /**
     * True once a reply holds fewer than 10 members, which stops further page requests;
     * userEnterRoomAll can clear it again.
     */
    public boolean isLoadingMore;
    @BindView(R.id.tv_comm)
    public CheckBox mTvComm;
    public String reply;
    protected boolean hasComment;
    /**
     * firClick, secClick and count detect a double tap on the floating window in initMove.
     */
    long firClick;
    long secClick;
    int count;
    FavoriteManager favoriteManager;
    @BindView(R.id.ll_yp)
    public RelativeLayout mLinearYp;
    @BindView(R.id.ll_yp1)
    public ImageView mIvYp;
    @BindView(R.id.ll_player_yuyin)
    protected LinearLayout mllPlayerYuYin;
    @BindView(R.id.tv_player_yuyin)
    protected CheckBox mBtnYuyin;
    @BindView(R.id.pb_linearlayout)
    LinearLayout mPbLinearLayout;
    @BindView(R.id.pbSmall)
    protected ProgressBar mPbProgress;
    @BindView(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    @BindView(R.id.pbTvTime)
    TextView mPbTvTime;
    @BindView(R.id.btn_yp)
    public Button mBtnYp;
    @BindView(R.id.progress_yp)
    public ImageView progressBarSound;
    @BindView(R.id.iv_wx_live_tran)
    protected ColorImageBgView mIvWxIcon;
    @BindView(R.id.iv_wx_live_down)
    public ColorImageBgView mIvDown;
    /**
     * Layout of the floating window. initWindowPoint and btnMove change x and y, and
     * updateViewLayout applies them.
     */
    private WindowManager.LayoutParams params;

    protected WindowManager wmVideo;
    /**
     * lastX and lastY hold the raw touch point at ACTION_DOWN, and paramX and paramY the window
     * position at that moment; btnMove offsets from these.
     */
    private int paramX, paramY, lastX, lastY;
    private int screenHeight;
    private AlphaAnimation anim;
    public Animation transIn;
    public Animation transOut;
    /**
     * True while a horizontal drag is moving the seek bar. setTvTiaojieGone commits the seek only
     * when it is set.
     */
    public boolean bSeekUsing;
    /**
     * Total duration in milliseconds, used as the upper clamp in setSeekBar.
     */
    public int allTime;

    /**
     * True once the floating window has been added to wmVideo. It guards against a second add and
     * lets clearWindow remove it.
     */
    protected boolean isAdd;
    /**
     * Set when the user taps the floating window's close icon. It keeps the window hidden until
     * switchWindow reopens it.
     */
    boolean isClose;

    @BindView(R.id.iv_message_new_point)
    protected ImageView ivMessageNew;

    @BindView(R.id.lock_bnt)
    CheckBox mLockBnt;//锁屏按钮
    @BindView(R.id.ll_views)
    protected RelativeLayout mLinearViews;

    @BindView(R.id.ll_views_min)
    protected RelativeLayout mLinearViewMin;//小屏幕

    protected AnimationWindowManager giftWindowManager;

    @BindView(R.id.ll_views1)
    protected RelativeLayout mLinearViews1;

    @BindView(R.id.iv_set_live_tran)
    protected ColorImageBgView ivSet;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Floating window size, set in videoMinNetSucess to a third and a quarter of the screen width.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Lets openCloseDialog offer the comment button, which is still suppressed when the
     * close_alert preference is set.
     */
    protected boolean needComm = true;

    @BindView(R.id.rl_function_live_tran)
    protected ColorRelativeLayout llFunction;
    @BindView(R.id.iv_edit_live_tran)
    protected ColorTextView ivEditLiveTran;
    @BindView(R.id.ll_Btn)
    LinearLayout llBtn;
    @BindView(R.id.ll_floating)
    protected LinearLayout llFloating;
    @BindView(R.id.ll_switch)
    protected LinearLayout llWindow;
    @BindView(R.id.iv_video_bg)
    public ImageView ivVideoBg ;

    @BindView(R.id.rl_btns)
    public RelativeLayout mRlBtns;

    private BroadcastReceiverMgr mBroadcastReceiver;
    private VipRetryListFragment retryListFragment;
    public OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
    private int mOrientation; // 当前屏幕方向
    protected WeakHandler weakHandler;
    @BindView(R.id.view_collect_tv_icon)
    ImageView ivLearnCollect;
    @BindView(R.id.room_rl_veadio_btns)
    RelativeLayout rlVedioBtns;
    boolean isCollect;
    public LinearLayoutManager mUsersRecyclerViewLayoutManager;
    protected LookTimeManager lookTimeManager;
    /**
     * Sets up audio and intent data around the base creation, then starts the placeholder
     * animation and the orientation listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake during playback. It is set before super.onCreate, so the window
        // has the flag from the start.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Maximum STREAM_MUSIC level, the upper bound used by onVolumeSlide.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        fragmentManager = this.getSupportFragmentManager();
        // Initial teacher id. The UserEnterRoom handler later replaces it with the room's
        // class_teacher_id.
        teacherid = getIntent().getStringExtra("anchor_id");
        teacherName = getIntent().getStringExtra("anchor_name");
        // ivVideoBg and mIvYp are bound in initRoomView, so that binding must already have
        // happened inside super.onCreate before this call.
        startVideoAnimation();
        startListener();
    }

    /**
     * Maps the sensor angle to one of four orientations and requests the matching screen
     * orientation when it changes, unless the screen is locked or system auto-rotate is off.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Previous value, compared at the end so that an orientation is requested only on
                // a change.
                int tempOrientation = mOrientation;

                // Device lying flat: the value -1 makes sure the next real angle counts as a
                // change.
                if (rotation == ORIENTATION_UNKNOWN) {
                    mOrientation = -1;
                    return;
                }

                // Angles within 10 degrees of 0 give 0; 81 to 99 give 90, 171 to 189 give 180, and
                // 261 to 279 give 270. Angles between the bands, such as 45, keep the previous
                // value, so a device held at that angle does not switch back and forth.
                if (rotation <= 350 && rotation >= 10) {
                    if(rotation > 80 && rotation < 100) {
                        mOrientation = 90;
                    } else if(rotation > 170 && rotation < 190) {
                        mOrientation = 180;
                    } else if(rotation > 260 && rotation < 280) {
                        mOrientation = 270;
                    }
                } else {
                    mOrientation = 0;
                }

                // The orientation is still tracked while locked. After unlocking, only a later
                // change triggers a rotation.
                if(mScreenIsLocked) {
                    return;
                }

                // With system auto-rotate off, nothing is requested. If the setting cannot be
                // read, the exception is printed and the rotation goes ahead.
                try {
                    int isOpen = Settings.System.getInt(mActivity.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                    if(isOpen == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // A reading of 270 requests SCREEN_ORIENTATION_LANDSCAPE and 90 the reversed
                // landscape; -1 requests nothing.
                if(tempOrientation != mOrientation) {
                    if(mOrientation == 0) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if(mOrientation == 90) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if(mOrientation == 180) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else if(mOrientation == 270) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        // Disabled again in onDestroy.
        mOrientationListener.enable();
    }

    /**
     * Shows or hides only the lecture collect icon.
     */
    public void hindView(boolean hide) {
        int visayble = hide ? View.GONE : View.VISIBLE;
        ivLearnCollect.setVisibility(visayble);
    }

    /**
     * A VIP replay, meaning the is_vip extra with RETRY_TYPE, always hides the icon; otherwise
     * isShow decides.
     */
    private void addWxVisable (boolean isShow){
        if (getIntent().getBooleanExtra("is_vip",false) && liveType == RETRY_TYPE){
            mIvWxIcon.setVisibility(View.GONE);
        }else if (isShow){
            mIvWxIcon.setVisibility(View.VISIBLE);
        }else{
            mIvWxIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the placeholder background and starts its frame animation. The background drawable
     * must be an AnimationDrawable or the cast throws.
     */
    protected void startVideoAnimation(){
        mIvYp.setVisibility(View.VISIBLE);
        ivVideoBg.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) ivVideoBg.getBackground();
        if(!anim.isRunning()) {
            anim.start();
        }
    }

    /**
     * Stops the placeholder animation; videoMinNetSucess calls it once the small video is ready.
     */
    protected void stopVideoAnimation(){
        AnimationDrawable anim = (AnimationDrawable) ivVideoBg.getBackground();
        if(anim.isRunning()) {
            anim.stop();
        }
    }

    /**
     * Layout that holds every view bound by ButterKnife in initRoomView.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_base_new_gensee);
    }

    /**
     * Initialisation order matters. Views are bound first. giftWindowManager exists before
     * initVideoView may call addWindowView, minVideo exists before initMLayoutView wraps it, and
     * the handler exists before any control toggle posts to it.
     */
    @Override
    protected void initRoomView() {
        ButterKnife.bind(this);

        initGiftWindow();
        initVideoView();
        initMLayoutView();
        initHandler();

        // room_id and video_id must be read before initViewPage and initBaseLiving, which pass
        // room_id to the schedule fragment and the user list adapter.
        getIntentInfo();
        initViewPage();
        initBaseView();
        setViewGone();
        // initBaseLiving creates giftPage, whose PAGE_NUM viewChanged then sets for the current
        // orientation.
        initBaseLiving();

        // Applies the starting orientation the same way a configuration change does.
        viewChanged(getResources().getConfiguration().orientation);
        initOnClick();
        registerIt();
        initLookTime();
        initMengcneg();
        initGesture();
        // Asks the server whether the user already commented on this room, to set the comment
        // checkbox.
        hasComment(room_id);
    }

    /**
     * Runs with the old lock state before flipping it. Locking calls videoBtnsVisable(false) while
     * still unlocked, which fades out the controls. Unlocking calls videoBtnsVisable(true) while
     * still locked, which shows only the lock button and starts the 5 second hide timer.
     */
    @OnCheckedChanged({R.id.lock_bnt})
    public void switchLock(){
        videoBtnsVisable(mScreenIsLocked);
        mScreenIsLocked = !mScreenIsLocked;
    }


    /**
     * With isGenseeVideo, the document view goes into mLinearViews and the video view becomes
     * minVideo for the floating window, whose gift window is added later in videoMinNetSucess.
     * Otherwise a single TXCloudVideoView is used, minVideo is not created here, and the gift
     * window is added at once.
     */
    public void initVideoView(){
        if (isGenseeVideo()){
            maxVideo = new GSDocViewGx(getApplicationContext());
            mLinearViews.addView(maxVideo);

            minVideo = new GSVideoViewEx(getApplicationContext());
            // Touches on the controls layer feed the gesture detector through onTouch.
            rlVedioBtns.setOnTouchListener(this);

        }else{
            maxVideo = new TXCloudVideoView(getApplicationContext());
            mLinearViews.addView(maxVideo);
            rlVedioBtns.setOnTouchListener(this);

            giftWindowManager.addWindowView();
        }
    }



    /**
     * Player gestures: a double tap calls playerControl, a single tap toggles the controls, and
     * drags adjust position, volume or brightness until setTvTiaojieGone ends them.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击事件
                if(!mScreenIsLocked) {
                    playerControl();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击事件
                setTvTiaojieGone();
                // While locked, a tap only toggles the lock button; otherwise it toggles the whole
                // control bar.
                if(mScreenIsLocked) {
                    videoBtnsVisable(mLockBnt.getVisibility() == View.GONE);
                } else {
                    videoBtnsVisable(mRlBtns.getVisibility() == View.GONE);
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // 长按
                setTvTiaojieGone();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 滑动
                setTvTiaojieGone();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 滚动
                if(mScreenIsLocked) {
                    return true;
                }

                // The gesture kind is chosen once, on the first scroll step whose distance reaches
                // the touch slop, and it stays until setTvTiaojieGone resets it. distanceX and
                // distanceY are deltas per step, not totals.
                if(bCurrentType == -1) {
                    if(Math.abs(distanceX) >= ViewConfiguration.get(BaseLearnActivity.this).getScaledTouchSlop()
                            && Math.abs(distanceX) > Math.abs(distanceY)){//进度

                        // Horizontal drags seek only when the subclass has a seek bar; otherwise
                        // the drag does nothing.
                        if (hasSeekBar()){
                            bCurrentType = 2;
                            mSeekBeginPostion = currentPosition;
                        }
                    } else if(Math.abs(distanceY) >= ViewConfiguration.get(BaseLearnActivity.this).getScaledTouchSlop()
                            && Math.abs(distanceY) > Math.abs(distanceX)){
                        // Vertical drags that start in the right two fifths set volume and those
                        // in the left two fifths set brightness. On a 1080 pixel wide screen, x
                        // above 648 means volume, x below 432 means brightness, and the middle
                        // band does nothing.
                        if(e1.getX() > 3.0 * BaseUtil.getScreenWidth() / 5.0){
                            bCurrentType = 1;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } else if(e1.getX() < 2.0 * BaseUtil.getScreenWidth() / 5.0 && (bCurrentType == -1 ||bCurrentType==1)){
                            bCurrentType = 0;
                            mTvTiaojie.setVisibility(View.VISIBLE);
                            mBirghtBegin = getWindow().getAttributes().screenBrightness;
                            // -1 means the window follows the system setting, so the start value
                            // is read from the system scale of 0 to 255 and divided; for example,
                            // 128 gives about 0.50.
                            if(mBirghtBegin == -1) {
                                try {
                                    mBirghtBegin = Settings.System.getInt(getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
                                } catch (Settings.SettingNotFoundException ee) {
                                    ee.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Each step uses the total offset from the first touch e1 to the current point e2,
                // so the start values captured above stay the fixed base.
                if(bCurrentType == 2) {
                    if (hasSeekBar()){
                        bSeekUsing = true;
                        mPbLinearLayout.setVisibility(View.VISIBLE);
                        setSeekBar(mSeekBeginPostion,e2.getX() - e1.getX());
                    }
                } else if(bCurrentType == 0) {
                    // e1.y minus e2.y is positive for an upward drag, which raises brightness or
                    // volume.
                    setBrightness(mBirghtBegin, e1.getY() - e2.getY());
                } else if(bCurrentType == 1) {
                    onVolumeSlide(mVolume, e1.getY() - e2.getY());
                }
                return true;
            }

            // Returning true here keeps the detector receiving the rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                // 按下
                return true;
            }
        });
    }

    /**
     * Maps a horizontal drag to a position, with a drag of four screen widths spanning the whole
     * duration. Example: allTime 600000 ms, width 1080 and a drag of 540 px give 540 * 600000 /
     * 4320 = 75000 ms added to sP. The result is clamped to 0..allTime and shown on both progress
     * bars and both time labels.
     */
    public void setSeekBar(float sP,float f) {
         float s = (int) (sP + (f * allTime)/(BaseUtil.getScreenWidth()*4));
        if (s < 0) {
            s = 0;
        }
        if (s > allTime) {
            s = allTime;
        }
        mPlayerSeekbar.setProgress((int) s);
        mPbProgress.setProgress((int) s);
        mPbTvTime.setText(BaseUtil.millsecondsToStr((long) s));
        // The label is current over total, with both values passed to formatTime in seconds.
        String _time = BaseUtil.formatTime((int) (s / 1000)) + "/" + BaseUtil.formatTime(allTime / 1000);
        textTime.setText(_time);
    }

    /**
     * Shows the top-aligned hint image. The first-video flag is cleared before showing, so later
     * rooms skip the hint while the flag stays false.
     */
    private void initMengcneg(){
        if(BaseUtil.isDestroyed(mActivity)) return;
        if (BaseApplication.getInstance().getbFirstInVideo()){
            HintDialog dialog = new HintDialog(this, R.style.upgrade_dialog,Gravity.TOP | Gravity.CENTER_HORIZONTAL, false, false);
            dialog.setImageView(R.drawable.hint_dialog_video);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            dialog.show();
        }
    }

    /**
     * Created before initVideoView, which may call addWindowView on it.
     */
    private void initGiftWindow() {
        giftWindowManager = new AnimationWindowManager(this);
    }

    /**
     * Removes the floating window if it was added. isAdd is cleared first, so a second call does
     * nothing.
     */
    protected void clearWindow() {
        if (!isAdd){
            return;
        }
        isAdd = false;
        wmVideo.removeView(mLinearViewMin);
    }

    /**
     * Runs only when a second video exists. It replaces the layout-bound mLinearViewMin with a new
     * full-size RelativeLayout, which videoMinNetSucess later adds to wmVideo as a window of its
     * own.
     */
    private void initMLayoutView() {
        if (minVideo==null){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearViewMin = new RelativeLayout(this);
        mLinearViewMin.setLayoutParams(layoutParams);

        addMLayoutView(minVideo);

    }

    /**
     * Puts the video into the floating container with a close icon aligned to the right; the icon
     * sits on top because it is added after the video. switchWindow calls this again after
     * clearing the container.
     */
    private void addMLayoutView(View video) {
        mLinearViewMin.addView(video);

        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(param);
        iv.setImageResource(R.drawable.room_gensee_xiao_close);
        mLinearViewMin.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while locked. Otherwise isClose keeps the window hidden through later
                // visibility checks.
                if(mScreenIsLocked) {
                    return;
                }
                isClose = true;
                mLinearViewMin.setVisibility(View.GONE);
            }
        });
    }


    /**
     * HANDLER_MSG1 hides the controls and is posted 5 seconds after they appear. HANDLER_MSG2
     * restores the floating window 300 ms after a dialog or the download fragment closes.
     */
    private void initHandler() {
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case HANDLER_MSG1:
                        videoBtnsGone();
                        break;
                    case HANDLER_MSG2:
                        // The window is restored only if the user has not closed it and bShipin is
                        // on.
                        mLinearViewMin.setVisibility(isClose||(!bShipin) ? View.GONE : View.VISIBLE);
                        break;
                }
                return false;
            }
        });
    }



    //按钮显示－消失
    /**
     * 视频小屏按钮
     * @param isVisiable
     */
    private void videoBtnsVisable(boolean isVisiable){
        // While locked, only the lock button fades in or out.
        if(mScreenIsLocked) {
            if (isVisiable) {
                visibleView(mLockBnt);
            } else {
                doneView(mLockBnt);
            }
        } else {
            if (isVisiable) {
                AlphaAnimation anim = new AlphaAnimation(0, 1);
                anim.setDuration(300);
                anim.setInterpolator(this, android.R.interpolator.linear);
                // The floating button shows only for PLAY_TYPE, and the window switch button only
                // when a second video exists.
                llFloating.setVisibility(liveType==PLAY_TYPE?View.VISIBLE:View.GONE);
                llWindow.setVisibility(minVideo==null?View.GONE:View.VISIBLE);

                // In landscape the floating window hides while the controls show, and the lock
                // button appears with them.
                if(isLandScape) {
                    mLinearViewMin.setVisibility(View.GONE);
                    visibleView(mLockBnt);
                }
                // The progress row appears only in RETRY_TYPE.
                if(liveType == RETRY_TYPE){
                    mPlayerRl.startAnimation(anim);
                    mPlayerRl.setVisibility(View.VISIBLE);
                }
                mRlBtns.startAnimation(anim);
                mRlBtns.setVisibility(View.VISIBLE);
            } else {
                if(isLandScape) {
                    doneView(mLockBnt);
                }
                videoBtnsGone();
            }
        }

        // Each show restarts the 5000 ms auto-hide. Hiding cancels any pending one so that it
        // cannot fire later.
        if (isVisiable) {
            if(weakHandler.hasMessages(HANDLER_MSG1)){
                weakHandler.removeMessages(HANDLER_MSG1);
            }
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG1,5*1000);
        } else {
            if(weakHandler.hasMessages(HANDLER_MSG1)){
                weakHandler.removeMessages(HANDLER_MSG1);
            }
        }
    }

    /**
     * Fades out the progress row and the control bar over 300 ms and closes the speed popup. The
     * floating window is then hidden if isMinNoVis is set, or shown in landscape when bShipin is
     * on and the user has not closed it.
     */
    private void videoBtnsGone() {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        mPlayerRl.startAnimation(anim);
        mRlBtns.startAnimation(anim);
        mPlayerRl.setVisibility(View.GONE);
        mRlBtns.setVisibility(View.GONE);
        if(beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
        if(isMinNoVis) {
            mLinearViewMin.setVisibility(View.GONE);
        } else if(isLandScape && bShipin && !isClose) {
            mLinearViewMin.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 控制动画
     * @param view
     */
    public void visibleView(View view) {
        // Fades the view in over 300 ms with a linear interpolator and marks it VISIBLE at once;
        // the animation is kept in anim.
        anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the view out over 300 ms and marks it GONE.
     */
    public void doneView(View view) {
        anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }


    /**
     * Called when the main video loads. It shows the video and the tabs, then toggles the controls
     * from their current state, so hidden controls appear along with their hide timer.
     */
    protected void videoNetSucess(){//视频网络请求成功
        if (maxVideo!=null){
            maxVideo.setVisibility(View.VISIBLE);
        }
        selectItems.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        if (mScreenIsLocked) {
            videoBtnsVisable(mLockBnt.getVisibility()==View.GONE);
        } else {
            videoBtnsVisable(mRlBtns.getVisibility()==View.GONE);
        }
    }

    /**
     * Called when the small video loads. The window is added only once and never while stopped.
     * isSuccess is set first, which enables the play control button in onClick.
     */
    protected void videoMinNetSucess(){//小视频网络请求成功
        isSuccess = true;
        if (isAdd || isStop){
            return;
        }
        isAdd = true;
        if (!isClose){
            // Portrait shows the window only on tab 0, and landscape only while llBtn is hidden;
            // both need bShipin. A closed window stays hidden.
            mLinearViewMin.setVisibility(((bShipin&&index==0&&!isLandScape)||(bShipin&&isLandScape&& llBtn.getVisibility()==View.GONE))?View.VISIBLE:View.GONE);
        }
        // While the download fragment is open, the window stays hidden under it.
        if(mDownVideoFragment !=null && mDownVideoFragment.isVisible()) {
            mLinearViewMin.setVisibility(View.GONE);
        }
        minVideo.setVisibility(View.VISIBLE);
        // A 4:3 size taken from the screen width; for example, 1080 gives 360 by 270 pixels.
        surfaceWidth = screenWith / 3;
        surfaceHeight = screenWith / 4;

        params.width = surfaceWidth;
        params.height = surfaceHeight;

        Log.e("minVideo", "videoMinNetSucess"+"   minVideo= "+minVideo+"   minVideo.visibilty = "
                +minVideo.getVisibility()+"  mLinearViewMin.visiab="+mLinearViewMin.getVisibility()
                +"width="+surfaceWidth+"height:"+surfaceHeight);

        // Adding a window for a destroyed activity would fail, so the method stops here.
        if (BaseUtil.isDestroyed(this))return;
        wmVideo.addView(mLinearViewMin, params);
        // Positioning needs isAdd, already true at this point, and the measured screenHeight.
        initWindowPoint();
        giftWindowManager.addWindowView();
        // The placeholder is no longer needed once a real video is on screen.
        stopVideoAnimation();
        mIvYp.setVisibility(View.GONE);
        ivVideoBg.setVisibility(View.GONE);
    }


    /**
     * Places the floating window. Portrait example with width 1080, screenHeight 1800, a 360x270
     * window and 3x density: x = 540 - 180 = 360, and y = 607 - 900 + 135 + 126 = -32, tied to the
     * 16:9 player height. Landscape uses screenHeight for x and the width plus the status bar for
     * y. Does nothing until the window is added.
     */
    private void initWindowPoint() {
        if (!isAdd){
            return;
        }
        if(isLandScape) {
            params.x = screenHeight / 2 - surfaceWidth / 2;
            params.y = screenWith / 2 - surfaceHeight / 2 + BaseUtil.getStatusBarHeight();
            wmVideo.updateViewLayout(mLinearViewMin, params);
        } else {
            int mTextureLayoutHeight = screenWith * 9 / 16;
            params.x = screenWith / 2 - surfaceWidth / 2;
            params.y = mTextureLayoutHeight - screenHeight / 2 + surfaceHeight / 2 + BaseUtil.dip2px(42.0f);
            wmVideo.updateViewLayout(mLinearViewMin, params);
        }
    }

    /*******************************************************PPT和互动*****************************************************/
    //fragment

    protected RoomMessageFragment roomMessageFragment;
    /**
     * Receives the lecture URL and the room name in initLectureView.
     */
    private RoomPPTNightFragment mCourseIntroFragment;
    RoomTeacherFragment roomTeacherFragment;
    RoomContributeFragment roomContributeFragment;

    /**
     * Builds the floating window parameters, measures the screen and fills the tab pager. Its page
     * list and its label list must keep the same length and order.
     */
    private void initViewPage(){
        wmVideo = (WindowManager) BaseLearnActivity.this.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        // An in-app window that never takes focus and lets touches outside it reach the activity,
        // and that keeps the screen on like the activity window.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.OPAQUE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        getResources().getDisplayMetrics();
        screenWith = BaseUtil.getScreenWidth();

        // mBaseView has no height until it is laid out, so screenHeight is read in a post and the
        // window is placed again; before that, screenHeight is 0.
        mBaseView.post(new Runnable() {
            @Override
            public void run() {
                screenHeight = mBaseView.getHeight();
                initWindowPoint();
            }
        });

        roomMessageFragment = new RoomMessageFragment();
        roomMessageFragment.setListener(this);


        // When the anchor id is known, the fragments are created for it. Otherwise they start
        // empty and receive the id in the UserEnterRoom handler through refresh and initUserId.
        if (anchorInfo!=null&& !TextUtils.isEmpty(anchorInfo.id)){
            roomContributeFragment = RoomContributeFragment.newInstance(anchorInfo.id,"");
            roomTeacherFragment = RoomTeacherFragment.newInstance(anchorInfo.id);
        }else{
            roomContributeFragment =new RoomContributeFragment();
            roomTeacherFragment = new RoomTeacherFragment();
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(roomMessageFragment);
        mCourseIntroFragment = new RoomPPTNightFragment();
        fragments.add(mCourseIntroFragment);

        // The schedule page is inserted as the third tab only for a replay opened with
        // is_show_class, matching the five-label array below.
        if(getIntent().getBooleanExtra("is_show_class", false) && liveType == RETRY_TYPE) {
            retryListFragment = VipRetryListFragment.newInstance(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("subject_id"), getIntent().getStringExtra("class_id"));
            fragments.add(retryListFragment);
            retryListFragment.setCurrentRoomId(room_id);
        }
        fragments.add(roomTeacherFragment);
        fragments.add(roomContributeFragment);
        ObvaNixModel.setViewPagerAdapter(this,viewPager,fragments,null);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // index drives the floating window and collect icon rules elsewhere; the function
                // bar shows only on tab 0.
                index = position;
                if (position == 0){
                    llFunction.setVisibility(View.VISIBLE);
                }else{
                    llFunction.setVisibility(View.GONE);
                }
                selectItems.changeSelected(position);
                pagerMoveVisable(position);
                initCollectVisable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Four labels normally and five when the schedule page exists; their order matches the
        // fragments list.
        String[] items = {"聊天", "讲义","老师", "贡献榜"};
        String[] item = {"聊天", "讲义","课表", "老师", "贡献榜"};
        if(getIntent().getBooleanExtra("is_show_class", false) && liveType == RETRY_TYPE) {
            items = item;
        }
        selectItems.setItems(items, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        },viewPager, BaseUtil.getScreenWidth(), 15,R.attr.video_selector_color_selectitem,true);
        // Starts on the chat tab. initMove then makes the floating window draggable.
        viewPager.setCurrentItem(0);
        initMove();
    }

    /**
     * The collect icon shows only on tab 1 when a lecture URL exists, with the download URL taking
     * priority over lecture_url. Nothing happens before mLiveInfo is loaded.
     */
    private void initCollectVisable(int position) {
        if(mLiveInfo==null){
            return;
        }
        String lecture_file_url = "";
        if (!TextUtils.isEmpty(mLiveInfo.extras_data.lecture_download_url)){
            lecture_file_url = mLiveInfo.extras_data.lecture_download_url;
        }else{
            lecture_file_url = mLiveInfo.lecture_url;
        }
        if (!TextUtils.isEmpty(lecture_file_url) && position == 1){
            ivLearnCollect.setVisibility(View.VISIBLE);
        }else{
            ivLearnCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 0 shows the floating window if bShipin is on and it is not closed; every other tab hides
     * it.
     */
    private void pagerMoveVisable(int position){
        if (position ==0){
            mLinearViewMin.setVisibility(bShipin&&!isClose?View.VISIBLE:View.GONE);
        }else{
            mLinearViewMin.setVisibility(View.GONE);
        }
    }

    /**
     * The message is dropped silently if the message fragment has not been created yet.
     */
    protected void addItemMsg(LiveTranMessage msg) {
        if (roomMessageFragment!=null){
            roomMessageFragment.addItemMsg(msg);
        }
    }

    /**
     * Handles drag and double tap for the floating window; returning true consumes every touch on
     * it.
     */
    private void initMove(){
        mLinearViewMin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        lastX =(int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        // Counts touch-downs. A second one within 500 ms of the first calls
                        // switchWindow. After any second down the counters reset, so a slow second
                        // tap is lost and the third tap starts a new pair.
                        count ++;
                        if (count == 1){
                            firClick = System.currentTimeMillis();
                        }else if (count >= 2){
                            secClick = System.currentTimeMillis();

                            if ((secClick - firClick  < 500)){
                                switchWindow();
                            }
                            count = 0;
                            firClick = 0;
                            secClick = 0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        btnMove(v,event);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Moves the window by the finger's offset since ACTION_DOWN.
     */
    private void btnMove(View v, MotionEvent event) {

        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;
        params.x = paramX + dx;
        params.y = paramY + dy;

        // Portrait clamps y, with minHeight acting as the largest allowed y and maxHeight as the
        // smallest. Example with screenHeight 1800, width 1080, window height 270 and 3x density:
        // minHeight = 900 - 144 - 135 = 621 and maxHeight = 607 - 900 + 135 = -158. Landscape has
        // no limit.
        int leeway = BaseUtil.dip2px(48.0f);
        int minHeight = screenHeight/2 - leeway - surfaceHeight / 2;
        int maxHeight = BaseUtil.getScreenWidth() * 9/16 - screenHeight / 2 + surfaceHeight / 2;

        if (params.y > minHeight && !isLandScape){
            params.y = minHeight;
        }

        if (params.y < maxHeight && !isLandScape){
            params.y = maxHeight;
        }

        wmVideo.updateViewLayout(mLinearViewMin, params);
    }

    /**
     * Starts the guest watch timer if initLookTime created one.
     */
    protected void startVisitorTime() {
        if (lookTimeManager!=null){
            lookTimeManager.startTime();
        }
    }

    /**
     * Runs only for users who are not logged in. The timer gets 1 for RETRY_TYPE and 0 otherwise,
     * plus the intent's room id, and its exit callback calls endLiveX.
     */
    private void initLookTime() {
        if (BaseApplication.getLoginStatus()) return;
        if (lookTimeManager==null){
            lookTimeManager = new LookTimeManager(new WeakHandler(),this,liveType == PLAY_TYPE ?0: (liveType == RETRY_TYPE ?1:0), getIntent().getStringExtra("room_id"), new LookTimeManager.EixtListener() {
                @Override
                public void eixtRoom() {
                    endLiveX();
                }
            });

        }
    }

    /**
     * Stops the timer and drops it; onDestroy calls this too.
     */
    protected void stopVisitorTime() {
        if (lookTimeManager!=null){
            lookTimeManager.stopTime();
            lookTimeManager = null;
        }
    }

    /*******************************************************广播**************************************************/

    public void registerIt() {
        // Listens for phone call state so that pauseStatus and playStatus follow calls; the
        // receiver is unregistered in onDestroy.
        mBroadcastReceiver = new BroadcastReceiverMgr();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mBroadcastReceiver, filter);
    }

    public void unregisterIt() {
        this.unregisterReceiver(mBroadcastReceiver);
    }

    public class BroadcastReceiverMgr extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                doReceivePhone(context, intent);
            }
        }

        public void doReceivePhone(Context context, Intent intent) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int mPhoneCallState = telephonyManager.getCallState();
            // A ringing or answered call calls pauseStatus, and returning to idle calls
            // playStatus.
            switch (mPhoneCallState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    playStatus();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    pauseStatus();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pauseStatus();
                    break;
            }
        }
    }


    /************************************************************************************************************/
    @OnClick({R.id.iv_edit_live_tran})
    public void onViewClicked() {
        // The message editor opens only in PLAY_TYPE.
        if (liveType == PLAY_TYPE) {
            editMessage(null);
        }
    }

    @OnClick(R.id.ll_views1)
    public void onVideoBtnsClick()  {
        // Uses the same toggle rule as a single tap.
        if (mScreenIsLocked) {
            videoBtnsVisable(mLockBnt.getVisibility()==View.GONE);
        } else {
            videoBtnsVisable(mRlBtns.getVisibility()==View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the controls layer goes to the detector, and its result decides whether
        // the touch is consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * A drag over the full screen height changes brightness by 1.0, since b = detaY /
     * screenHeight. Example: with height 1920, an upward drag of 960 from 0.30 gives 0.80, shown
     * as 80%. The result is clamped to 0..1 and set on this window only.
     */
    public void setBrightness(float baseBrightness, float detaY) {
        //亮度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        double b = detaY * 0.1 / (BaseUtil.getScreenHeight() * 0.1);
        float screenBrightness = (float) (baseBrightness + b);
        if (screenBrightness > 1.0f) {
            screenBrightness = 1f;
        } else if (screenBrightness < 0f) {
            screenBrightness = 0f;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_brightness),null, null);
        mTvTiaojie.setText((int)(100*screenBrightness)+"%");
        lp.screenBrightness = screenBrightness;
        getWindow().setAttributes(lp);
    }
    /**
     * A drag over the full screen height spans the whole volume range. Example: with max 15 and
     * height 1920, an upward drag of 640 from volume 4 adds 640 * 15 / 1920 = 5, giving 9, shown
     * as 100 * 9 / 15 = 60%. The value is clamped to 0..max, the icon changes at 0, and flags 0
     * shows no system volume UI.
     */
    private void onVolumeSlide(int baseVolume, float detaY) {
        int volume = baseVolume + (int) (detaY * mMaxVolume
                / BaseUtil.getScreenHeight());
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        if (volume == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_volume_no),null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_volume),null, null);
        }
        mTvTiaojie.setText(100 * volume / mMaxVolume +"%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Ends any gesture. A pending seek is committed from the seek bar's progress through
     * beginSeekTo, the overlays hide, and the gesture kind resets to -1 so the next drag chooses
     * again.
     */
    public void setTvTiaojieGone() {
        if (bSeekUsing){
            currentPosition = mPlayerSeekbar.getProgress();
            beginSeekTo(currentPosition);
            bSeekUsing = false;
        }
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = -1;
    }


    /**
     * A finger lift that reaches the activity ends the current gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:

                setTvTiaojieGone();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void getIntentInfo() {
        if (getIntent()!=null){
            room_id = getIntent().getStringExtra("room_id");
            video_id = getIntent().getStringExtra("video_id");
        }
    }

    /**
     * For the same room, only a toast shows. For another room, the schedule fragments get the new
     * room id, video_id and the room state are reloaded, and the comment state is fetched for the
     * new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(room_id != null && room_id.equals(intent.getStringExtra("room_id"))) {
            ToastBetter.show("正在播放当前课程",Toast.LENGTH_SHORT);
        } else {
            if(dialogXjFragment != null) {
                dialogXjFragment.setCurrentRoomId(intent.getStringExtra("room_id"));
            }
            if(retryListFragment != null) {
                retryListFragment.setCurrentRoomId(intent.getStringExtra("room_id"));
            }
            video_id = intent.getStringExtra("video_id");
            initBaseLiving();
            hasComment(intent.getStringExtra("room_id"));
        }
    }

    /**
     * Resets the state for each room: a new member list and adapter, a fresh gift page from the
     * global gift config, the message dot, the schedule button and any open schedule dialog.
     */
    public void initBaseLiving(){
        userlist = new ArrayList<>();
        isOnceEnter = true;

        initUserList();

        giftPage = new GiftPage();
        // giftPage gets its own list holding the same Gift objects, so adding or removing items
        // there leaves BaseApplication.giftConfiglist unchanged.
        giftPage.setGiftAList(new ArrayList<Gift>(BaseApplication.giftConfiglist));

        if (BaseApplication.msgNewTotal > 0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }else{
            ivMessageNew.setVisibility(View.GONE);
        }
        mBtnKeBiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses a dialog already kept under its tag rather than stacking a second one,
                // and always passes the current room id.
                dialogXjFragment = (VipRetryXJFragment) getSupportFragmentManager().findFragmentByTag("dialogretryXjFragment");
                if (dialogXjFragment==null){
                   dialogXjFragment = VipRetryXJFragment.newInstance(getIntent().getStringExtra("course_id"),getIntent().getStringExtra("subject_id"),getIntent().getStringExtra("class_id"));
                }
                dialogXjFragment.setCurrentRoomId(room_id);
                dialogXjFragment.show(getSupportFragmentManager(), "dialogretryXjFragment");
            }
        });

        // Closes a schedule dialog left over from a previous room or a restore.
        dialogXjFragment = (VipRetryXJFragment) getSupportFragmentManager().findFragmentByTag("dialogretryXjFragment");
        if (dialogXjFragment!=null)dialogXjFragment.dismiss();
    }

    /**
     * Receives the target position in milliseconds when a horizontal drag ends.
     */
    protected abstract void beginSeekTo(int i);

    /**
     * Called when a call rings or is answered.
     */
    protected abstract void pauseStatus();

    /**
     * Called when the phone returns to idle.
     */
    protected abstract void playStatus();

    @Override
    public abstract int setLiveType();

    /**
     * The double tap and the play control button call this; the button does so only after
     * isSuccess.
     */
    protected abstract void playerControl();

    /**
     * Decides whether horizontal drags seek.
     */
    protected abstract boolean hasSeekBar();

    /**
     * Publishes chat text. It is used for typed messages, gift summaries, follow notes and first
     * lights.
     */
    protected abstract void chatPublish(String msg,String msg_desc);

    /**
     * Leaves the room; called by the guest timer and the close dialog.
     */
    public abstract void endLiveX();

    protected abstract void closeLive();



    /**
     * Also loads the enter and exit animations that showGiftPanel and dissGiftPanle use for the
     * panel.
     */
    public void initBaseView(){
        mBtnYp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchYinpin();
            }
        });
        hlvUserList.setFocusableInTouchMode(true);
        ivClose.setOnClickListener(this);
        transIn = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        transOut = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
    }

    /**
     * PLAY_TYPE shows the editor and the theme button. RETRY_TYPE shows the settings button
     * instead, plus the download button only for VIP users with is_show_class.
     */
    public void setViewGone(){
        if (liveType == PLAY_TYPE){
            ivEditLiveTran.setVisibility(View.VISIBLE);
            ivSet.setVisibility(View.GONE);
            mIvDown.setVisibility(View.GONE);
            ivDayNihgt.setVisibility(View.VISIBLE);
            mllPlayerYuYin.setVisibility(View.GONE);

        }else if (liveType == RETRY_TYPE){
            ivEditLiveTran.setVisibility(View.GONE);
            ivSet.setVisibility(View.VISIBLE);
            ivDayNihgt.setVisibility(View.GONE);

            mIvDown.setVisibility(isVip && getIntent().getBooleanExtra("is_show_class", false)?View.VISIBLE:View.GONE);
            mllPlayerYuYin.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the unread dot from the global count and passes the system brightness to
     * BaseUtil.changeAppBrightness on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.msgNewTotal > 0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }else{
            ivMessageNew.setVisibility(View.GONE);
        }
        BaseUtil.changeAppBrightness(BaseUtil.getSystemBrightness(this),this);
    }

    /**
     * Returns false and offers the login dialog when no user id is stored; callers stop when it
     * returns false.
     */
    public boolean isLoginDialog(){
        if(TextUtils.isEmpty(BaseApplication.getLoginInfo().user_id)) {//判断是否已经登录
            new DialogCenter(this, 2,"只有登录用户才能进行此操作，是否登录？",new String[]{"取消", "确定"}, true, new OnDialogListener(){
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    LoginPageActivity.startLoginActivity(BaseLearnActivity.this);
                }
            });
            return false;
        }
        return true;
    }

    /***
     * 发送消息
     * @param isBarrage
     * @param text
     * @param audioUrl
     */
    public void sendPlayMessage(boolean isBarrage, String text, String audioUrl) {
        // Needs login. A banned user gets a local type 8 notice and the comment button, and
        // nothing is sent.
        if(!isLoginDialog()) {
            return;
        }
        LiveTranMessage msg = new LiveTranMessage();
        if(selfInfo != null && selfInfo.is_banned == 1) {
            ToastBetter.show("您已经被禁言了", Toast.LENGTH_SHORT);
            msg.info = "您已经被禁言了";
            msg.msg_type_room = 8;
            addItemMsg(msg);
            mTvComm.setVisibility(View.VISIBLE);
            return;
        }
        // Type 7 is for barrage and 6 for plain chat. The socket message carries the type and the
        // text, and chatPublish sends the text with audioUrl.
        msg.msg_type_room = isBarrage?7:6;
        BaseApplication.getInstance().sendObjectMessage(new RoomChat(msg.msg_type_room,text));
        chatPublish(text,audioUrl);
    }
    /*******************************************************用户列表***********************************************/

    public void initUserList() {
        // Horizontal member strip. Each page request asks for 20 members at an offset equal to the
        // adapter's item count.
        userlist = new ArrayList<>();
        mUsersRecyclerViewLayoutManager = new LinearLayoutManagerWrapper(this);
        mUsersRecyclerViewLayoutManager.setOrientation(LinearLayout.HORIZONTAL);

        hlvUserList.setLayoutManager(mUsersRecyclerViewLayoutManager);
        hlvUserList.setLayoutFrozen(false);

        userListLiveTranAdapter = new UserListLiveTranAdapter(this, room_id, this);
        hlvUserList.setAdapter(userListLiveTranAdapter);
        hlvUserList.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A request goes out only when the last item is visible, the scroll is to the
                // right, no request is in flight and the end has not been reached.
                if (mUsersRecyclerViewLayoutManager.findLastVisibleItemPosition() == mUsersRecyclerViewLayoutManager.getItemCount() - 1) {
                    if (dx>0){
                        if (isLoading)return;
                        if (!isLoadingMore){
                            isLoading = true;
                            BaseApplication.getInstance().sendObjectMessage(new RoomMember(userListLiveTranAdapter.getItemCount(),20));
                        }
                    }
                }
            }
        });
    }



    /**
     * Wired after UserEnterRoom arrives, once anchor and self data exist for these buttons.
     */
    public void setOnClick(){
        civAnchorHead.setOnClickListener(this);
        llZuanShi.setOnClickListener(this);
        llMoneyGift.setOnClickListener(this);
        tvGiftSend.setOnClickListener(this);
        tvRepeat.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        llUser.setOnClickListener(this);
        mIvPlayerContr.setOnClickListener(this);
        btnFloating.setOnClickListener(this);
        mIvWxIcon.setOnClickListener(this);
    }

    /**
     * Buttons usable before the room data arrives, wired from initRoomView.
     */
    private void initOnClick(){
        ivShare.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        ivDayNihgt.setOnClickListener(this);
        ivQuan.setOnClickListener(this);
        ivWindow.setOnClickListener(this);
        ivGiftLiveTran.setOnClickListener(this);
        rlMessage.setOnClickListener(this);

    }

    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder holder) {
        updateGiftSendBtn(holder);
    }

    @Override
    public void bshowPrivateMessage(boolean isOnline, UserInfo userInfo) {
        showPrivateMessage(isOnline,userInfo);
    }

    /**
     * Replays never open the editor.
     */
    @Override
    public void beditMessage(String editMsg) {
        if(liveType != RETRY_TYPE)
        editMessage(editMsg);
    }

    @Override
    public void onClickPlayMessageListener(String sender_id) {
        onClickPlayMessage(sender_id);
    }

    /**
     * Hides the follow button once followed, adds a type 11 chat note built from the follower and
     * the anchor, and increments the teacher page's follow count.
     */
    @Override
    public void bfollowedUser(UserInfo anchorInfo, UserInfo user) {
        if (anchorInfo.is_followed == 1) tvFollow.setVisibility(View.GONE);
        llUserinfo.invalidate();
        LiveTranMessage msg = new LiveTranMessage(user.id,anchorInfo.medal_url,user.nickname,11,anchorInfo.nickname);
        msg.level = user.level+"";
        msg.medal_url = user.medal_url;
        addItemMsg(msg);
        roomTeacherFragment.addFollowNum();
    }

    /**
     * The flags passed on are: the tapped user is the anchor, the viewer is the anchor,
     * room_permission equals 2, and the room is a replay.
     */
    @Override
    public void openDialog(Context context, UserInfo userInfo, LivingListener adapter, String room_id) {
        if (BaseUtil.isDestroyed(mActivity)) return;
        showUserInfoDialog(userInfo, TextUtils.equals(anchorInfo.id, userInfo.id),TextUtils.equals(anchorInfo.id, selfInfo.id),selfInfo.room_permission == 2, room_id,this.liveType==RETRY_TYPE,adapter);
    }

    /**
     * Users with become_anchor 1 open the full profile activity instead of the dialog.
     */
    public void showUserInfoDialog(UserInfo userInfo, boolean isAnchor, boolean isSelf, boolean isRoomManager, String room_id, boolean isLive,LivingListener adapter) {
        Log.e("isAnchor",isAnchor+":"+isSelf);
        if(userInfo.become_anchor == 1) {
            Intent intent = new Intent(BaseLearnActivity.this, UserInfoActivity.class);
            intent.putExtra("id", String.valueOf(userInfo.id));
            intent.putExtra("isCurRoom", isAnchor);
            startActivity(intent);
            return;
        }
        userInfoDialog = UserInfoDialog.getInstance(userInfo, isAnchor, isSelf, isRoomManager, room_id,isLive);
        userInfoDialog.setListener(adapter);
        userInfoDialog.show(this.getSupportFragmentManager(), "userInfoDialog");
    }
    /**
     * Central click handler for the buttons wired in setOnClick, initOnClick and initBaseView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.ll_room_zuanshi:
                if (anchorInfo == null || TextUtils.isEmpty(anchorInfo.id)) return;
                Intent intent = new Intent(this,ContributionActivity.class);
                intent.putExtra("id",anchorInfo.id);
                // living is true only for ANCHOR_TYPE.
                intent.putExtra("living",liveType==ANCHOR_TYPE?true:false);
                startActivity(intent);
                break;
            case R.id.rl_message_live_tran:
                showPrivateMessage(false,null);
                break;
            case R.id.ll_user:
            case R.id.civ_head_user_info:
                headClick();
                break;
            case R.id.ll_money_gift_live_tran:
                Intent myAccountIntent = new Intent(this, MyAccountActivity.class);
                startActivity(myAccountIntent);
                break;
            case R.id.btn_switch_quan:
                switchQuan();
                break;
            case R.id.btn_floating:
                floating();
                break;
            case R.id.btn_switch:
                switchWindow();
                break;
            case R.id.tv_follow_live_tran:
                followAnchor();
                break;
            case R.id.iv_close_live_tran:
                onBackPressed();
                break;
            case R.id.tv_gift_send_live_tran:
                // Needs a selected gift; with too few diamonds, showMoneyDialog opens instead.
                if (lastSelectHolder==null) return;
                // The balance check uses the shared login info, which Balance events keep current.
                if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                    showMoneyDialog();
                }else{
                    // A repeatable gift sends its first unit with counter 1 and a batch number
                    // taken from the current time. A 3000 ms countdown with 100 ms ticks then lets
                    // tvRepeat add more units to the same batch.
                    if (lastSelectHolder.gift.isRepeat()) {
                        dissGiftPanle(false);
                        tvRepeat.setVisibility(View.VISIBLE);

                        String batch_num = ""+System.currentTimeMillis();
                        RoomSendGift roomSendGift = new RoomSendGift();
                        roomSendGift.gift_amount = 1;
                        roomSendGift.gift_id = lastSelectHolder.gift.id;
                        roomSendGift.is_continuous = 1;
                        roomSendGift.counter = 1;
                        roomSendGift.batch_num = batch_num;

                        // A timer is created only when none is running.
                        if (myCountDownTimer==null){
                            myCountDownTimer = new MyCountDownTimer(3000,100,roomSendGift,batch_num,lastSelectHolder.gift);
                        }
                        BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                        myCountDownTimer.start();
                    } else {
                        // A single gift sends one unit with is_continuous 0 and publishes the chat
                        // summary at once.
                        dissGiftPanle(false);
                        RoomSendGift roomSendGift = new RoomSendGift();
                        roomSendGift.gift_amount = 1;
                        roomSendGift.gift_id = lastSelectHolder.gift.id;
                        roomSendGift.is_continuous = 0;
                        roomSendGift.counter = 1;
                        roomSendGift.batch_num = ""+System.currentTimeMillis();
                        BaseApplication.getInstance().sendObjectMessage(roomSendGift);

                        chatPublish("送给老师1个"+lastSelectHolder.gift.getName()+"，优秀！","送给老师1个"+lastSelectHolder.gift.getName()+"，优秀！");
                    }
                }
                break;
            case R.id.tv_repeat_gift:
                // Adds one more unit to the running batch and restarts the countdown.
                if (myCountDownTimer!=null){
                    myCountDownTimer.restart();
                }
                break;
            case R.id.iv_share_live_tran:
                showShareDialog();
                break;
            case R.id.tv_share_set_popup:
                showShareDialog();
                break;
            case R.id.tv_tips:
                addWx();
                break;
            case R.id.iv_wx_live_tran:
                showTeacherWxDialog();

                UmengStatistic.subjectOnEvent("SB_LIVE_PLAY_WXADD_BTN");
                break;
            case R.id.iv_gift_live_tran:
                showGiftPanel();
                break;
            case R.id.iv_daynight:
                // The theme cycles 0 to 1, 1 to 0 and 2 to 1; EventThemeChange lets listeners
                // redraw.
                if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
                    MySharedPreferences.getInstance().putInt("BG_THEME", 1);
                } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
                    MySharedPreferences.getInstance().putInt("BG_THEME", 0);
                } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
                    MySharedPreferences.getInstance().putInt("BG_THEME", 1);
                }
                EventBus.getDefault().post(new EventThemeChange());
                break;
            case R.id.iv_set_live_tran:
                openPlaySettings();
                break;
            case R.id.iv_player_contr:
                // Ignored until the small video has loaded.
                if (isSuccess)playerControl();
                break;
        }
    }

    /**
     * Reuses the dialog kept under its tag. A new one gets liveType, isCollect, bShipin and isVip
     * at creation.
     */
    public void openPlaySettings() {

        if(BaseUtil.isDestroyed(mActivity)) return;

        PlaySettingsFragment dialogPlaySettingsFragment = (PlaySettingsFragment) getSupportFragmentManager().findFragmentByTag("dialogPlaySettingsFragment");
        if (dialogPlaySettingsFragment==null){
            dialogPlaySettingsFragment = PlaySettingsFragment.newInstance(liveType, isCollect, bShipin, 0, false, isVip);
        }
        dialogPlaySettingsFragment.setListener(this, 0);
        dialogPlaySettingsFragment.show(getSupportFragmentManager(), "dialogPlaySettingsFragment");
    }

    /**
     * A new editor gets the screen height plus the status bar height, and a listener that hides
     * the floating window while the editor shows and restores it 300 ms after it closes. Each call
     * passes editMsg and routes the sent text to sendPlayMessage.
     */
    public void openEditFragment(final String editMsg) {
        if(BaseUtil.isDestroyed(mActivity)) return;

        dialogEditFragment = (EditSettingsFragment) getSupportFragmentManager().findFragmentByTag("dialogEditFragment");
        if (dialogEditFragment==null){
            dialogEditFragment = new EditSettingsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("screenHeight",screenHeight + BaseUtil.getStatusBarHeight());
            dialogEditFragment.setArguments(bundle);
            final EditSettingsFragment finalDialogEditFragment = dialogEditFragment;
            finalDialogEditFragment.setDialogShowListener(new BetterDialogFragment.DialogShowListener() {
                @Override
                public void dialogShow() {
                    mLinearViewMin.setVisibility(View.GONE);
                    isMinNoVis = true;
                }
                @Override
                public void dialogDismiss() {
                    weakHandler.sendEmptyMessageDelayed(HANDLER_MSG2,300);
                    isMinNoVis = false;
                    finalDialogEditFragment.changeFocus();
                }
            });
        }
        dialogEditFragment.init(editMsg, new EditSettingsFragment.EditListener() {
            @Override
            public void sendText(boolean isBarrage, String text, String audioUrl) {
                sendPlayMessage(isBarrage,text,audioUrl);
            }
        });
        dialogEditFragment.show(getSupportFragmentManager(), "dialogEditFragment");
    }


    /**
     * Opens the anchor's card, passing isSelf when the viewer is the anchor.
     */
    protected void headClick(){
        if (BaseUtil.isDestroyed(mActivity))return;
        if (anchorInfo!=null){
            showUserInfoDialog(anchorInfo,true, TextUtils.equals(selfInfo.id, anchorInfo.id),selfInfo.room_permission == 2,room_id,this.liveType==RETRY_TYPE,this);
        }

    }
    /********************************************************************************************************/
    public void followAnchor() {
        // Needs login and anchor data. The followed state changes only when the FollowAnchor event
        // comes back.
        if(isLoginDialog() && anchorInfo != null) {
            if(anchorInfo.is_followed == 1) {
               ToastBetter.show("您已经订阅了老师的公开课啦~", Toast.LENGTH_SHORT);
            } else {
                BaseApplication.getInstance().sendObjectMessage(new UserFollowAnchor());
            }
        }
    }

    /**
     * anchorInfo must be non-null here.
     */
    public void noFollowAnchor(){
        anchorInfo.is_followed = 0;
    }


    /**
     * Needs a room id. Without cached LiveInfo, the info is fetched first and cached. Both paths
     * build the same share card: room_name, or else subject_name, as the title; a subtitle that
     * differs between PLAY_TYPE and RETRY_TYPE and stays empty for other types; a page link made
     * from room_id; and the anchor avatar or an empty string.
     */
    public void showShareDialog(){

        if (room_id == null || TextUtils.isEmpty(room_id)){
            ToastBetter.show("请稍后...",Toast.LENGTH_SHORT);
            return;
        }
        if (mLiveInfo==null){
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("room_id",room_id);
            BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo,map,new NetListener<LiveInfo>() {

                @Override
                public void onSuccess(LiveInfo liveInfo) {
                    if (liveInfo==null) return;

                    mLiveInfo = liveInfo;
                    String avatar = mLiveInfo.anchor_avatar==null?"":mLiveInfo.anchor_avatar;
                    String subject_name ="";
                    if (mLiveInfo.room_name!=null&&!TextUtils.isEmpty(mLiveInfo.room_name)){
                        subject_name = mLiveInfo.room_name;
                    }else{
                        subject_name = mLiveInfo.subject_name;
                    }
                    String top = getString(R.string.app_name)+"APP，有颜又有才的直播学习平台~";
                    String sub ="";
                    if (liveType == PLAY_TYPE){
                        sub = mLiveInfo.anchor_name+"正在直播【"+subject_name+"】，快来围观！";
                    }else if (liveType == RETRY_TYPE){
                        sub ="分享"+mLiveInfo.anchor_name+"的直播回看【"+subject_name+"】给你~";
                    }

                    String url ="http://m.live-share.example/zhibo/"+room_id+".html";
                    ShareBean shareBean = new ShareBean(sub,top,url,avatar);

                    ShareView shareView = new ShareView(BaseLearnActivity.this,shareBean,true);
                    shareView.showShareView();
                }

                @Override
                @NotNull
                public Type needType() {
                    return new TypeToken<NetGsonBean<LiveInfo>>() {}.getType();
                }
            });
        }else{
            String avatar = mLiveInfo.anchor_avatar==null?"":mLiveInfo.anchor_avatar;
            String subject_name ="";
            if (mLiveInfo.room_name!=null&&!TextUtils.isEmpty(mLiveInfo.room_name)){
                subject_name = mLiveInfo.room_name;
            }else{
                subject_name = mLiveInfo.subject_name;
            }
            String top = getString(R.string.app_name)+"APP，有颜又有才的直播学习平台~";
            String sub ="";
            if (liveType == PLAY_TYPE){
                sub = mLiveInfo.anchor_name+"正在直播【"+subject_name+"】，快来围观！";
            }else if (liveType == RETRY_TYPE){
                sub ="分享"+mLiveInfo.anchor_name+"的直播回看【"+subject_name+"】给你~";
            }
            String url ="http://m.live-share.example/zhibo/"+room_id+".html";
            ShareBean shareBean = new ShareBean(sub,top,url,avatar);

            ShareView shareView = new ShareView(BaseLearnActivity.this,shareBean,true);
            shareView.showShareView();
        }

    }

    /****************************************************************************************/
    @Override
    public void deleteMessageListener(String sessionId, final com.obvanix.app.account.bean.Message message, int position) {
        // Forwarded only while the message list dialog is attached.
        if (dialogFragment!=null&&dialogFragment.isAdded()){
            dialogFragment.deleteMessageListener(sessionId,message,position);
        }
    }

    @Override
    public void intoMessageInfo(Bundle bundle) {
        if(BaseUtil.isDestroyed(mActivity))return;
        // Type 1 opens the help page in a web view; other types open the message detail dialog
        // with isAnchor true.
        if (bundle.getInt("type",0)==1){
            Intent intent = new Intent(this,WebViewActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("url",GsonUtil.initHelpUrl());
            intent.putExtras(bundle1);
            startActivity(intent);
        }else{
            dialogInfoFragment = (MessageInfoFragment) this.getSupportFragmentManager().findFragmentByTag("basicInfoDialog");

            if (dialogInfoFragment == null) {
                dialogInfoFragment =  MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            bundle.putBoolean("isAnchor",true);

            dialogInfoFragment.setData(bundle);

            dialogInfoFragment.show(this.getSupportFragmentManager(), "basicInfoDialog");
        }
    }

    /*****************************************************************************************************/
    /***************礼物***********/

    public void showGiftPanel() {
        // Needs login and at least one configured gift. The floating window hides while the panel
        // is open.
        if(isLoginDialog() && BaseApplication.giftConfiglist != null && BaseApplication.giftConfiglist.size() >= 1) {
            if (isAdd){
                isMinNoVis = true;
                mLinearViewMin.setVisibility(View.GONE);
            }
            // Pages are built once and stay until changeView clears isInitGiftPanel. The offscreen
            // limit equals the page count, so every page stays alive.
            if (!isInitGiftPanel) {

                tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));

                final ArrayList<View> gridViews = createGridViews();
                vpGift.setAdapter(new ViewPagerAdapter(gridViews));
                vpGift.setOffscreenPageLimit(gridViews.size());

                initIndexGiftPage();

                vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // Refreshes the page that came into view and redraws the dots.
                        GiftPageLinearLayout inflate = (GiftPageLinearLayout) gridViews.get(position);
                        inflate.refresh();
                        initIndexGiftPage();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
                vpGift.setCurrentItem(0);
                isInitGiftPanel = true;
            }

            // Each open slides the panel in and clears any previous selection.
            tvGiftSend.setVisibility(View.VISIBLE);
            llGift.clearAnimation();
            llGift.setAnimation(transIn);
            llGift.startAnimation(transIn);
            llGift.setVisibility(View.VISIBLE);
            updateGiftSendBtn(null);
        }
    }

    /**
     * Draws one 6 dp dot with 6 dp margins for each gift page; the current page gets the filled
     * dot.
     */
    public void initIndexGiftPage() {
        llIndexGiftPage.removeAllViews();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            ImageView imageView = new ImageView(this);
            int width = BaseUtil.dip2px(6);
            int margin = BaseUtil.dip2px(6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
            lp.setMargins(margin,margin,margin,margin);
            imageView.setLayoutParams(lp);
            if(vpGift.getCurrentItem() == i){
                imageView.setBackgroundResource(R.drawable.room_gift_piont_b);
            }else{
                imageView.setBackgroundResource(R.drawable.room_gift_piont);
            }
            llIndexGiftPage.addView(imageView,i);
        }
    }

    /**
     * Creates one GiftPageLinearLayout for each page of giftPage, and each reports selections back
     * to this activity.
     */
    public ArrayList<View> createGridViews() {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            GiftPageLinearLayout view = new GiftPageLinearLayout(this,(ArrayList) giftPage.getPageList().get(i),this);
            views.add(view);
        }
        return views;
    }

    /**
     * Any running repeat countdown is cancelled and finished, so its chat summary goes out. The
     * previous cell's sign resets: repeatable gifts show the continue icon and others hide it.
     * Tapping the selected cell again, or passing null, clears the selection, and the send button
     * is green only while a gift is selected.
     */
    public void updateGiftSendBtn(GiftAdapter.ViewHolder holder){
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
        }

        if (lastSelectHolder!=null){
            if (lastSelectHolder.gift!= null && lastSelectHolder.gift.isRepeat()){
                lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_room_continue_gift);
            }else{
                lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
            }
        }

        if(holder == null || holder == lastSelectHolder){
            lastSelectHolder = null;
        }else {
            holder.ivRepeatSign.setVisibility(View.VISIBLE);
            holder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
            lastSelectHolder = holder;
        }

        if(lastSelectHolder!=null){
            tvGiftSend.setBackResource(R.attr.video_btn_greenpre_fill_rota);
        }else{
            tvGiftSend.setBackResource(R.attr.video_btn_grayc_fill_rota);
        }
    }

    /**
     * Repeat-send window for one batch: count grows with each restart, and onFinish publishes the
     * total.
     */
    public class MyCountDownTimer extends CountDownTimer{
        public int count =1;
        public RoomSendGift roomSendGift;
        public String batch_num;
        public Gift gift;
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Hides the send button while the repeat button is in use.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval,RoomSendGift _roomSendGift,String _batch_num,Gift _gift) {
            super(millisInFuture, countDownInterval);
            tvGiftSend.setVisibility(View.GONE);
            count =1;
            roomSendGift = _roomSendGift;
            batch_num = _batch_num;
            gift =_gift;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time in tenths of a second; for example, 2950 ms left shows 29.
            tvRepeat.setText("连发\n"+millisUntilFinished/100);
        }

        @Override
        public void onFinish() {
            // Example: three presses in one batch publish a summary with count 3. Both buttons
            // then reset and the field is cleared.
            chatPublish("送给老师"+count+"个"+gift.getName()+"，优秀！","送给老师"+count+"个"+gift.getName()+"，优秀！");
            tvRepeat.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            myCountDownTimer =null;
        }

        public void restart(){
            // With too few diamonds, the batch ends with its summary and the money dialog opens.
            if (BaseApplication.getLoginInfo().diamond<lastSelectHolder.gift.price){
                onFinish();
                this.cancel();
                showMoneyDialog();
            }else{
                this.cancel();
                count++;
                // The same batch object is reused when possible and rebuilt otherwise. counter
                // carries the running total, for example 2 on the first restart.
                if (roomSendGift == null || !TextUtils.equals(roomSendGift.batch_num,batch_num) ){
                    roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 1;
                    roomSendGift.batch_num = batch_num;
                }
                roomSendGift.counter = count;
                BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                this.start();
            }
        }

        /**
         * Sends one message of num units for the selected gift and hides the repeat button.
         */
        public void sendGift(int num){
            tvRepeat.setVisibility(View.GONE);
            RoomSendGift roomSendGift = new RoomSendGift();
            roomSendGift.gift_amount = num;
            roomSendGift.gift_id = lastSelectHolder.gift.id;
            BaseApplication.getInstance().sendObjectMessage(roomSendGift);
        }
    }

    /****************************************************************************点击私密、系统、点赞消息*******************************************************************/
    public void showPrivateMessage(boolean isOnline,UserInfo receiver) {
        // isOnline opens a chat with receiver; otherwise the message list opens. Each dialog is
        // looked up by its tag and shown only when not already attached.
        if(!isLoginDialog()) {
            return;
        }
        if(BaseUtil.isDestroyed(mActivity))return;
        if (isOnline) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sender", selfInfo);
            bundle.putSerializable("receiver", receiver);
            bundle.putBoolean("isAnchor",true);

            dialogInfoFragment = (MessageInfoFragment) this.getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance( "", "basicInfoDialog");
            }

            dialogInfoFragment.setData(bundle);
            if (!dialogInfoFragment.isAdded()){
                dialogInfoFragment.show(this.getSupportFragmentManager(), "basicInfoDialog");
            }
        }else{


            dialogFragment = (MessageFragment) this.getSupportFragmentManager().findFragmentByTag("basicDialog");

            if (dialogFragment == null) {
                dialogFragment = MessageFragment.newInstance("", "basicDialog");
            }



            if (!dialogFragment.isAdded()){
                dialogFragment.show(this.getSupportFragmentManager(), "basicDialog");
            }
        }
    }


    /**
     * Opens the editor for logged-in users and clears the pending reply text.
     */
    public void editMessage(String edit){
        if(!isLoginDialog()) {
            return;
        }
        openEditFragment(edit);
        reply="";
    }

    /**
     * The anchor's card is shown from local data; any other user is fetched by id first.
     */
    public void onClickPlayMessage(final String user_id) {
        if(BaseUtil.isDestroyed(mActivity))return;
        if (TextUtils.isEmpty(user_id)) return;
        if (anchorInfo!=null&&TextUtils.equals(anchorInfo.id,user_id)){
            showUserInfoDialog(anchorInfo,true, TextUtils.equals(selfInfo.id, anchorInfo.id),false,room_id,this.liveType==RETRY_TYPE,this);
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("target_id",user_id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getUserInfoById,params,new NetListener<UserInfo>(){
            @Override
            public void onSuccess(UserInfo userInfo) {
                openUserInfoDialog(userInfo);
            }
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<UserInfo>>(){}.getType();
            }
        });
    }

    public void openUserInfoDialog(UserInfo userInfo){
        // Returns when the activity is destroyed or when the user, self or anchor data are null.
        if (BaseUtil.isDestroyed(this) || userInfo == null || userInfo.id == null || selfInfo == null || anchorInfo == null) return;
        showUserInfoDialog(userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id),selfInfo.room_permission == 2, room_id,this.liveType==RETRY_TYPE,this);
    }

    /**
     * Gifts of type 1 play the GiftMessage animation. Other gifts build a line whose first five
     * characters, the word level, are replaced by the level icon. For the nickname Amy, the text
     * Amy: spans positions 5 to 10 in the first color, and the description follows in the second
     * color.
     */
    public void showGiftAnim(String batch_num, int counter, int num, Gift gift, UserInfo giftUserInfo, String giftDec) {
        if (gift.type == 1) {
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(num);
            giftMessage.setFaceImg(giftUserInfo.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(giftUserInfo.nickname);
            giftMessage.setGiftDec(giftDec);
            giftMessage.setUserId(giftUserInfo.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.giftUserInfo = giftUserInfo;
            giftMessage.room_id = room_id;
            giftWindowManager.playAnimation(7, giftMessage, 0);
            return;
        }
        // Any {nickname} in the description is replaced by the sender's name.
        String dec = giftDec.replace("{nickname}", giftUserInfo.nickname);
        SpannableString spannable = new SpannableString("level" + giftUserInfo.nickname + ": " + dec);
        // 开头的"level"用等级图标替换
        BitmapDrawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + giftUserInfo.level + ".png", 1.0f));
        // The icon file name comes from the level, so level 12 loads level_icon12.png; it is drawn
        // at 28 by 13 dp.
        drawable.setBounds(0, 0, BaseUtil.dip2px(28.0f), BaseUtil.dip2px(13.0f));
        spannable.setSpan(new VerticalImageSpan(drawable), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, giftUserInfo.nickname.length() + 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), giftUserInfo.nickname.length() + 7,
                giftUserInfo.nickname.length() + 7 + dec.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each gift id from 2 to 7 selects its own animation; other ids show nothing.
        if (gift.id == 2) {
            giftWindowManager.playAnimation(2, new DriverAnim(spannable), 1);
        } else if (gift.id == 7) {
            giftWindowManager.playAnimation(3, new DriverAnim(spannable), 1);
        } else if (gift.id == 5) {
            giftWindowManager.playAnimation(4, new DriverAnim(spannable), 1);
        } else if (gift.id == 6) {
            giftWindowManager.playAnimation(5, new DriverAnim(spannable), 1);
        } else if (gift.id == 4) {
            giftWindowManager.playAnimation(6, new DriverAnim(spannable), 1);
        } else if (gift.id == 3) {
            giftWindowManager.playAnimation(9, new DriverAnim(spannable), 1);
        }
    }

    /**
     * Touches inside the open gift panel pass through as they are. Any other touch closes the
     * panel and still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (llGift.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(llGift, event)) {
            return super.dispatchTouchEvent(event);
        }
        dissGiftPanle(BaseUtil.inRangeOfView(llGift, event));
        return super.dispatchTouchEvent(event);
    }

    /**
     * Closes the panel only when it is visible and the touch is outside it. It restores the
     * floating window, slides the panel out, finishes any running repeat batch and sets
     * mScrolling.
     */
    protected void dissGiftPanle(boolean inRange) {
        if (llGift.getVisibility() == View.VISIBLE && !inRange) {
            if (isAdd) {
                isMinNoVis = false;
                mLinearViewMin.setVisibility(!bShipin || isClose ? View.GONE : View.VISIBLE);
            }
            llGift.clearAnimation();
            llGift.startAnimation(transOut);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            tvRepeat.setVisibility(View.GONE);
            mScrolling = true;
        }
    }

    /**
     * One dialog is created lazily, and it is never shown twice at once.
     */
    public void showMoneyDialog() {
        if (BaseUtil.isDestroyed(mActivity)) return;
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }
    }


    /*****************************************************************************************************/
    protected boolean isSuccess = false;
    /**
     * Releases what onCreate and initRoomView registered: the orientation listener, the phone
     * receiver, the gift window and the guest timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOrientationListener.disable();
        unregisterIt();

        giftWindowManager.clearWindow();
        giftWindowManager = null;

        BaseApplication.isLiving = false;
        LeaksUtil.fixInputMethodManagerLeak(this);
        stopVisitorTime();

    }


    /**
     * Posts to the UI thread, so it can be called from any thread. The label shows the sum
     * followed by the suffix, so 3 and 40 give 43; live rooms also broadcast the sum.
     */
    public void updateOnLineCount(final int currentNum) {
        if (tvRoomUserCount!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseLearnActivity.this.currentNum = currentNum;
                    tvRoomUserCount.setText(currentNum+ room_online_count + initOnlineStr());
                    if (liveType != RETRY_TYPE){
                        EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum+room_online_count, room_id));
                    }
                }
            });
        }
    }

    /**
     * The suffix differs for replays.
     */
    protected String initOnlineStr() {
        return liveType == RETRY_TYPE?"人看过":"人在线";
    }


    /**
     * The count updates only for this room. New members who are not the anchor join userlist, and
     * when the adapter does not take member_index, paging is allowed again. Every call adds a type
     * 10 entry note.
     */
    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        UserInfo userInfo = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String _room_id = userEnterRoomAll.room_id;
        int member_index = userEnterRoomAll.member_index;
        if (TextUtils.equals(_room_id,room_id)){
            tvRoomUserCount.setText(currentNum+room_online_count + initOnlineStr());
            if (liveType != RETRY_TYPE)EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum+room_online_count, room_id));
        }

        if (!userlist.contains(userInfo)&&userEnterRoomAll.is_anchor==0){
            userlist.add(userInfo);
            if (!userListLiveTranAdapter.isAdd(member_index)){
                isLoadingMore =false;
            }
        }

        LiveTranMessage msg = new LiveTranMessage();
        msg.sender_id = userEnterRoomAll.user_info.id;
        msg.nickname = userEnterRoomAll.user_info.nickname;
        msg.medal_url = userEnterRoomAll.user_info.medal_url;
        msg.level = String.valueOf(userEnterRoomAll.user_info.level);
        msg.info = userEnterRoomAll.message;
        msg.msg_type_room = 10;
        addItemMsg(msg);
    }

    /**
     * Removal uses UserInfo equality, the same test as contains.
     */
    public void userQuitRoom(final UserQuitRoom userQuitRoom) {
        // The count field always updates, and the label refreshes for every leaving user, loaded in
        // the local list or not. Anchor exits stop after the count update.
        room_online_count = userQuitRoom.room_online_count;
        UserInfo userInfo = userQuitRoom.user_info;
        boolean contains = userlist.contains(userInfo);
        if (userQuitRoom.is_anchor==1)return;
        tvRoomUserCount.setText( currentNum+ room_online_count +initOnlineStr());
        if (liveType != RETRY_TYPE)EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum+room_online_count, room_id));
        if (contains){
            userlist.remove(userInfo);
        }
    }

    /**
     * After login, the room is entered again with the current id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess loginSuccess) {
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RoomMemberList memberList) {
        // Clears the in-flight flag; a page with fewer than 10 members marks the end.
        isLoading = false ;
        ArrayList<UserInfo> list = memberList.list;
        int is_append = memberList.is_append;

        if (list.size() < 10){
            isLoadingMore =true;
        }

        // Drops the first entry matching the anchor; break ends the loop right after the removal.
        for (UserInfo userId :list){
            if (anchorInfo!=null){
                if (userId!=null&&TextUtils.equals(anchorInfo.id,userId.id)){
                    list.remove(userId);
                    break;
                }
            }
        }

        // removeAll followed by addAll replaces any older copies of the returned users and puts
        // them at the end.
        userlist.removeAll(list);

        userlist.addAll(list);


        curUserPage++;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserEnterRoom userEnterRoom) {
        // Events for other rooms are ignored.
        if (!TextUtils.equals(room_id, userEnterRoom.room_info.room_id)) {
            return;
        }
        rlRootView.setVisibility(View.VISIBLE);
        room_online_count = userEnterRoom.room_online_count;
        roomInfo = userEnterRoom.room_info;
        selfInfo = userEnterRoom.user_info;
        anchorInfo = userEnterRoom.anchor_info;

        bAnchorInPlay = (userEnterRoom.is_anchor == 1);

        // The teacher id used for comments and the teacher card now comes from the room.
        teacherid = roomInfo.class_teacher_id;
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)){
            tvRoomUserCount.setText(currentNum +room_online_count + initOnlineStr());
            if (liveType != RETRY_TYPE) EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum+room_online_count, room_id));
        }

        HttpBetter.applyShowImage(this,anchorInfo.avatar_url+"@80w",R.drawable.default_icon, civAnchorHead);

        civAnchorHead.setLevel(anchorInfo.level);

        tvRoomCoin.setText(anchorInfo.receive_coin_total+"");
        llZuanShi.invalidate();

        // The follow button is hidden for the anchor's own view and when the anchor is already
        // followed.
        if (liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
        }
        // Stored notices are added once per room entry, tracked by isOnceEnter.
        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0){
            for (String log :BaseApplication.alsetMessagelist){
                if (!TextUtils.isEmpty(log)){
                    addItemMsg(new LiveTranMessage("","","",8,log));
                }
            }
            isOnceEnter = false;
        }

        // Loads LiveInfo for the collect state and the lecture page.
        getLiveInfo(false);

        setOnClick();
        // The teacher card icon needs a view other than the anchor's and a class_teacher_id that
        // is set and not 0.
        addWxVisable(liveType != ANCHOR_TYPE && roomInfo.class_teacher_id != null && !roomInfo.class_teacher_id.equals("0") && !roomInfo.class_teacher_id.isEmpty());
        // The tip also needs the icon to be visible and the tip text to be non-empty.
        if (liveType != RETRY_TYPE && mIvWxIcon.getVisibility() != View.GONE && null != BaseApplication.add_class_teacher_wx_tips && !TextUtils.equals("",BaseApplication.add_class_teacher_wx_tips)) {//回看模式不显示
            roomMessageFragment.setTipVisable(true);
        }else{
            roomMessageFragment.setTipVisable(false);
        }

        roomMessageFragment.setTipText(BaseApplication.add_class_teacher_wx_tips);
        roomMessageFragment.isClickLightSend = true;

        roomContributeFragment.refresh(anchorInfo.id);
        roomTeacherFragment.initUserId(anchorInfo.id);
        String keibao_url = userEnterRoom.user_info.medal_url;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GiftSocket giftSocket) {
        // Gift notes appear as type 9 in the chat list, followed by the animation.
        LiveTranMessage msg = new LiveTranMessage();
        msg.sender_id = giftSocket.user_info.id;
        msg.nickname = giftSocket.user_info.nickname;
        msg.level = String.valueOf(giftSocket.user_info.level);
        msg.info = giftSocket.message;
        msg.msg_type_room = 9;
        msg.medal_url = giftSocket.user_info.medal_url;
        addItemMsg(msg);


        showGiftAnim(giftSocket.batch_num,giftSocket.counter,giftSocket.amount, giftSocket.gift_info, giftSocket.user_info,giftSocket.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Light light) {

        // For the user's own light, the send is marked as confirmed and the first-light line is
        // published. Lights from others add a heart when they carry a color.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(light.sender_info.id, BaseApplication.getUserId_2())) {
            roomMessageFragment.isClickLightSend = true;
            if (light.first_lighten == 1) {
                //发送"为老师点亮了"
                chatPublish("为老师点亮了","为老师点亮了");
            }
        } else {
            if (!(light.color == null) && !TextUtils.isEmpty(light.color)){
                roomMessageFragment.addHeart(light,roomInfo.create_time);
            }
        }
        // Any first light, whether the user's own or not, also adds a type 6 chat entry.
        if (light.first_lighten==1){
            LiveTranMessage msg = new LiveTranMessage();
            msg.info = light.message;
            msg.nickname = light.sender_info.nickname;
            msg.level = String.valueOf(light.sender_info.level);

            msg.sender_id = light.sender_info.id;
            msg.medal_url = light.sender_info.medal_url;
            msg.msg_type_room = 6;
            addItemMsg(msg);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCoin roomCoin) {
        int receive_coin_total = roomCoin.receive_coin_total;
        // Only coins for this room update the label.
        if (TextUtils.equals(roomCoin.room_id,room_id)){
            tvRoomCoin.setText(receive_coin_total+"");
            llZuanShi.invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Balance balance) {
        // user_id is compared as an int with the stored user id string; a match updates the label
        // and the shared balance.
        if (balance.user_id == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            tvDiam.setText(String.valueOf(balance.diamond));
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatItemMsg chat) {

        // Runs only while a chat dialog exists. Type 2 carries an image size and type 3 a voice
        // length. The user's own messages are skipped, and the avatar comes from the dialog's
        // receiver.
        if (dialogInfoFragment != null){
            ChatItemInfo chatItemInfo = new ChatItemInfo();
            chatItemInfo.msgType = chat.msg_type;
            chatItemInfo.chatInfo = chat.msg_content;
            chatItemInfo.sendTime = chat.send_time;
            if (chatItemInfo.msgType ==2){
                chatItemInfo.width = chat.img_width;
                chatItemInfo.height = chat.img_height;
            }
            chatItemInfo.fromId = BaseUtil.strToInt(chat.sender_info.id);

            if (chatItemInfo.msgType == 3){
                chatItemInfo.voiceTime= chat.msg_length;
            }
            if (chatItemInfo.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2())){
                return;
            }
            else{
                chatItemInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
                dialogInfoFragment.refresh(chatItemInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterGroup enterGroup) {
        // The group id is kept for later dialogs, and if a chat dialog exists its history is
        // fetched.
        group_id = enterGroup.group_id;
        if (dialogInfoFragment!=null){
            dialogInfoFragment.getImMsgList(group_id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        BaseApplication.msgNewTotal = msgNewTotal.total;
        if (BaseApplication.msgNewTotal > 0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }else{
            ivMessageNew.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBanned userBanned) {

        // Updates the cached flag when the user is in userlist, then adds a type 8 notice either
        // way.
        int indexOf = userlist.indexOf(userBanned.user_info);
        if (indexOf >-1){
            userlist.get(indexOf).is_banned  = 1;
        }

        addItemMsg(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUnBanned userBanned) {

        int indexOf = userlist.indexOf(userBanned.user_info);
        if (indexOf >-1){
            userlist.get(indexOf).is_banned  = 0;
        }

        addItemMsg(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowAnchor followAnchor) {
        // Only the user's own follow triggers the toast, the state update and the chat note;
        // bfollowedUser runs for every follower.
        if(BaseUtil.isDestroyed(mActivity)) return;
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {

            ToastBetter.show(anchorInfo.nickname+"老师直播订阅成功", Toast.LENGTH_LONG);
            anchorInfo.is_followed = 1;
            roomTeacherFragment.initGuanTvState(anchorInfo.is_followed);
            String msg = "订阅了"+anchorInfo.nickname+"老师的公开直播课，开课前会收到直播提醒。";
            chatPublish(msg,msg);

        }
        bfollowedUser(anchorInfo,followAnchor.user_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Chat chat) {
        LiveTranMessage message = new LiveTranMessage();
        message.info = chat.msg_content;
        message.sender_id = chat.sender_info.id;
        message.nickname = chat.sender_info.nickname;
        message.gender = String.valueOf(chat.sender_info.gender);
        message.level = String.valueOf(chat.sender_info.level);
        message.faceImg = chat.sender_info.avatar_url;
        // Type 7 marks a barrage, which also floats across the gift window.
        message.isBarrage = (chat.msg_type == 7);
        message.receiver_id = chat.receiver_id;

        message.msg_type_room = 6;
        message.medal_url = chat.sender_info.medal_url;
        addItemMsg(message);

        if(message.isBarrage) {
            BarrageRelativelayout bar = new BarrageRelativelayout(this, message);
            giftWindowManager.playAnimation(1, bar, 2);
        }
    }
    /***************************************************获取老师微信名片、添加微信弹窗*************************************************************/

    public void showTeacherWxDialog() {
        // Fetches the teacher data first when it has not been loaded, then shows the card.
        if (teacherInfo == null) {
            applyNetWork(false);
        } else {
            showWxDialog();
        }
    }

    public void addWx(){
        // Works like showTeacherWxDialog but opens the add dialog.
        if(teacherInfo == null) {
            applyNetWork(true);
        } else {
            wxAddView.openDialog(teacherInfo);
        }

    }

    /**
     * Builds the card dialog from teacherInfo. Empty account fields turn INVISIBLE so the layout
     * keeps its size, and the add and share buttons use wxAddView.
     */
    private void showWxDialog() {
        if(BaseUtil.isDestroyed(mActivity)) return;
        if(wxAddView == null) {
            wxAddView = new WxAddView(this);
        }
        final DialogNoBgUp shareDialog = new DialogNoBgUp(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_room_wx_live_tran, null);
        ((TextView)view.findViewById(R.id.tv_share_title)).setText("微信名片");
        CircleImageView ivHead = (CircleImageView) view.findViewById(R.id.wx_iv_head);
        TextView tvName = (TextView) view.findViewById(R.id.wx_tv_name);
        TextView tvWxAccount = (TextView) view.findViewById(R.id.wx_tv_wxaccount);
        TextView tvQqAccount = (TextView) view.findViewById(R.id.wx_tv_qqaccount);
        TextView btnAdd = (TextView) view.findViewById(R.id.wx_btn_add);
        TextView btnSwitch = (TextView) view.findViewById(R.id.wx_btn_switch);

        view.findViewById(R.id.img_wx_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        HttpBetter.applyShowImage(this,teacherInfo.avatar_url, R.drawable.default_icon, ivHead);
        tvName.setText(teacherInfo.nickname);
        tvWxAccount.setText(teacherInfo.wechat_no);
        tvQqAccount.setText(teacherInfo.qq_no);

        tvQqAccount.setVisibility(teacherInfo.qq_no == null || teacherInfo.qq_no.isEmpty()?View.INVISIBLE:View.VISIBLE);
        tvWxAccount.setVisibility(teacherInfo.wechat_no == null || teacherInfo.wechat_no.isEmpty()?View.INVISIBLE:View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wxAddView != null) {
                    wxAddView.openDialog(teacherInfo);
                }
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wxAddView != null) {
                    wxAddView.shareCard();
                }
            }
        });
        shareDialog.setContentView(view);
        shareDialog.show();
    }

    private void showTestDialog(LiveCoupon couponSocket) {
        if (anchorInfo==null)return;
        // Needs anchor data and a non-null event.
        if (couponSocket == null) return;
        new RedGiftDialog(this,anchorInfo,couponSocket);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveCoupon couponSocket) {
        showTestDialog(couponSocket);
    }



    private void applyNetWork(final boolean isAddClick) {
        // Needs a teacher id and loads the data only once. On success, the data and wxAddView are
        // set up, then either the add dialog or the card dialog opens, depending on isAddClick.
        if (teacherid == null) return;
        if (teacherInfo !=null)return;
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("id",teacherid);
        BetterHttpService.Companion.getInstance().post(R.string.url_get_teacher_info,map,new NetListener<TeacherInfoBean>(){
            @Override
            public void onSuccess(TeacherInfoBean _teacher_Info) {
                teacherInfo = _teacher_Info;
                if(wxAddView == null) {
                    wxAddView = new WxAddView(BaseLearnActivity.this);
                }
                wxAddView.initWxCard(teacherInfo);
                if(isAddClick) {
                    wxAddView.openDialog(teacherInfo);
                }else{

                    showWxDialog();
                }
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<TeacherInfoBean>>() {}.getType();
            }
        });
    }

    @Override
    public void switchYinpin(){}

    /**
     * Requests the other orientation. The layout follows in onConfigurationChanged when the change
     * is delivered there.
     */
    public void switchQuan() {
        if (isLandScape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    public void floating(){
    }

    /**
     * Swaps the two videos between the main area and the floating window, and bShowPpt records
     * which one is where. Example: after initVideoView maxVideo is in the main area, so the first
     * call moves minVideo there, puts maxVideo into the window and checks ivWindow.
     */
    @Override
    public void switchWindow() {
        if(mScreenIsLocked) {
            return;
        }
        if (minVideo==null){
            return;
        }
        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();

        if (bShowPpt){
            mLinearViews.addView(minVideo);
            addMLayoutView(maxVideo);
            ivWindow.setChecked(true);
        }else{
            mLinearViews.addView(maxVideo);
            addMLayoutView(minVideo);
            ivWindow.setChecked(false);
        }
        bShowPpt =!bShowPpt;

        // A switch reopens a window the user had closed. It stays hidden while llBtn shows, in
        // landscape or without bShipin, and it is placed again.
        if (isAdd&&isClose){
            isClose = false;
            mLinearViewMin.setVisibility(llBtn.getVisibility() == View.VISIBLE||isLandScape ||!bShipin?View.GONE:View.VISIBLE);
            initWindowPoint();
        }
    }

    /**
     * Records the orientation, lays out for it, asks LiveModel for full screen in landscape, then
     * closes panels and dialogs through changeView.
     */
    protected void viewChanged(int orientation) {
        isChangeView = true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            initLandView();

        }else {
            isLandScape = false;
            initPortraitView();
            mLockBnt.setVisibility(View.GONE);
        }
        new LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE);

        changeView();
        rlRootView.invalidate();
    }

    /**
     * Hides the controls at once without animation and applies the floating window rule of
     * videoBtnsGone before laying out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mPlayerRl.setVisibility(View.GONE);
        mRlBtns.setVisibility(View.GONE);
        if(beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
        if(isMinNoVis) {
            mLinearViewMin.setVisibility(View.GONE);
        } else if(isLandScape && bShipin && !isClose) {
            mLinearViewMin.setVisibility(View.VISIBLE);
        }
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clearing isInitGiftPanel makes the next panel open rebuild its pages for the new PAGE_NUM.
     * Open message, network, edit and schedule dialogs are dismissed.
     */
    private void changeView() {
        isInitGiftPanel =false;
        dissGiftPanle(false);

        if (dialogFragment!=null && dialogFragment.getShowsDialog()){
            dialogFragment.dismiss();
        }

        if (dialogNetWorkFragment!=null && dialogNetWorkFragment.getShowsDialog()) {
            dialogNetWorkFragment.dismiss();
        }

        if (dialogNetWorkLandFragment!=null && dialogNetWorkLandFragment.getShowsDialog()) {
            dialogNetWorkLandFragment.dismiss();
        }

        if (dialogEditFragment!=null && dialogEditFragment.getShowsDialog()) {
            dialogEditFragment.dismiss();
        }

        if (dialogXjFragment!=null && dialogXjFragment.getShowsDialog()) {
            dialogXjFragment.dismiss();
        }

        dissGiftPanle(false);
    }

    /**
     * Landscape hides the tabs and the pager and makes the player full screen. It also enlarges
     * the sound image, shifts the editor right by two thirds of the screen height plus 8 dp, and
     * puts four gifts per page in a 95 dp pager. Replays show the speed button, and the schedule
     * button for VIP users.
     */
    private void initLandView() {
        ivQuan.setVisibility(View.GONE);
        ivLearnCollect.setVisibility(View.GONE);

        mLinearViewMin.setVisibility(bShipin&&!isClose?View.VISIBLE:View.GONE);
        initWindowPoint();
        viewPager.setVisibility(View.GONE);
        selectItems.setVisibility(View.GONE);
        if (llFunction.getVisibility()==View.VISIBLE){
            llFunction.setVisibility(View.GONE);
        }

        if (layoutParams!=null){
            layoutParams.width = BaseUtil.getScreenWidth();
        }

        int padding8dp = BaseUtil.dip2px(8);
        int mRight = BaseUtil.getScreenHeight()*2/3;
        mLinearViews1.setPadding(0,0,0,0);
        rlRootView.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearViews1.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth(this);
        layoutParams.height = BaseUtil.getScreenHeight(this);
        layoutParams.setMargins(0,0,0, 0);

        RelativeLayout.LayoutParams layoutParamsSound = (RelativeLayout.LayoutParams)progressBarSound.getLayoutParams();//显示声音大小的图片
        layoutParamsSound.width = BaseUtil.dip2px(this,290);
        layoutParamsSound.height = BaseUtil.dip2px(this,210);
        layoutParamsSound.setMargins(0,0,0,0);

        int top = BaseUtil.getScreenWidth();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) selectItems.getLayoutParams();
        param.setMargins(0,top,0,0);

        ViewGroup.MarginLayoutParams msg = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        msg.setMargins(mRight+padding8dp,0,0,0);
        giftPage.PAGE_NUM = 4;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(95);
        if (liveType == RETRY_TYPE){
            mllPlayerYuYin.setVisibility(View.GONE);
            mBtnBeisu.setVisibility(View.VISIBLE);
            mBtnKeBiao.setVisibility(getIntent().getBooleanExtra("is_vip", false)?View.VISIBLE:View.GONE);
        }
        giftWindowManager.initChangeView(true);
    }

    /**
     * Portrait uses a 16:9 player height, so width 1080 gives 607, with the tab strip placed just
     * below it. It puts eight gifts per page in a 195 dp pager and hides the speed and schedule
     * buttons.
     */
    private void initPortraitView() {
        initCollectVisable(index);
        ivQuan.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        selectItems.setVisibility(View.VISIBLE);
        mLinearViewMin.setVisibility((bShipin&&index==0&&!isClose)?View.VISIBLE:View.GONE);
        if(mDownVideoFragment !=null && mDownVideoFragment.isVisible()) {
            mLinearViewMin.setVisibility(View.GONE);
        }
        initWindowPoint();
        if (index ==0){
            llFunction.setVisibility(View.VISIBLE);
        }

        int mTextureLayoutHeight = BaseUtil.getScreenWidth(this)*9/16;
        if (maxVideo instanceof TXCloudVideoView){
            mTextureLayoutHeight = BaseUtil.getScreenWidth(this)*9/16;
        }

        mLinearViews1.setPadding(0,0,0,0);
        rlRootView.setPadding(0,0,0,0);

        int top = mTextureLayoutHeight;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) selectItems.getLayoutParams();
        param.setMargins(0,top,0,0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearViews1.getLayoutParams();
        layoutParams.height = mTextureLayoutHeight;
        layoutParams.setMargins(0,0,0,0);

        RelativeLayout.LayoutParams layoutParamsSound = (RelativeLayout.LayoutParams)progressBarSound.getLayoutParams();//显示声音大小的图片
        layoutParamsSound.width = BaseUtil.dip2px(this,220);
        layoutParamsSound.height = BaseUtil.dip2px(this,160);
        layoutParamsSound.setMargins(0,0,0,0);

        ViewGroup.MarginLayoutParams msg = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        msg.setMargins(0,0,0,0);
        giftPage.PAGE_NUM = 8;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(195);
        mBtnBeisu.setVisibility(View.GONE);
        mBtnKeBiao.setVisibility(View.GONE);
        giftWindowManager.initChangeView(false);
    }
    /*****************收藏*******************/

    @Override
    public void collect() {

        // Toggles the favorite state with source_type 4; isCollect flips only when the server call
        // succeeds.
        if (room_id==null) return;
        if (isCollect) {
            cancelCollect();
        }else {
            addCollect();
        }
    }

    private void addCollect(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("source_id",room_id);
        map.put("source_type",""+4);
        BetterHttpService.Companion.getInstance().post(R.string.url_add_coursefavorite,map,new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                isCollect = true;
                ToastBetter.show("收藏成功",Toast.LENGTH_SHORT);
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }
        });
    }


    private void cancelCollect(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("source_id",room_id);
        map.put("source_type",""+4);
        BetterHttpService.Companion.getInstance().post(R.string.url_cancel_bysource,map,new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                isCollect = false;
                ToastBetter.show("取消收藏成功",Toast.LENGTH_SHORT);
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }
        });
    }

    @Override
    public void scrollMessage(){
        roomMessageFragment.scrollMessage();
    }


    //我的勋章跳转
    @Override
    public void openMedalLever(Context act,String sender_id,int level) {
        // An empty sender id means the user has left, so a toast shows instead.
        if(TextUtils.isEmpty(sender_id)) {
            ToastBetter.show("用户已离开该房间",Toast.LENGTH_SHORT);
        }else{
            UserMedalLeverActivity.startMyActivty(act,sender_id,level);
        }
    }

    /**
     *微信群二维码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxGroupBean groupBean) {
        if(BaseUtil.isDestroyed(mActivity)) return;
        // The dialog is shown to viewers, never to the anchor.
        if(liveType!=ANCHOR_TYPE) showWxGroupDialog(groupBean);
    }

    public void showWxGroupDialog(WxGroupBean groupBean) {
        if(BaseUtil.isDestroyed(mActivity)) return;
        new DialogWxGroup(this, groupBean).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        if(BaseUtil.isDestroyed(mActivity)) return;
        // Opens the card for a user posted on the bus; anchorInfo and selfInfo must be set.
        showUserInfoDialog(userInfo, TextUtils.equals(anchorInfo.id, userInfo.id),TextUtils.equals(anchorInfo.id, selfInfo.id),selfInfo.room_permission == 2,room_id,this.liveType==RETRY_TYPE,this);
    }

    /****************************************************中奖*****************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeBean prizeBean) {
        // One prize dialog is kept and reused for both the start and the result.
        if(prizeDialog == null) {
            prizeDialog = new PrizeDialog(this);
        }
        prizeDialog.prizeStart(prizeBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeResultBean resultBean) {
        if(prizeDialog == null) {
            prizeDialog = new PrizeDialog(this);
        }
        // Sets isAddWx on the prize info while mIvWxIcon is visible.
        if(mIvWxIcon.getVisibility() == View.VISIBLE) {
            resultBean.prize_info.isAddWx = true;
        }
        prizeDialog.prizeResult(resultBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeAddWxEvent addWxEvent) {
        showTeacherWxDialog();
    }

    @Override
    public void onFragmentInteraction(Uri uri){
        // The download fragment asks to close through the closeDown path.
        if("closeDown".equals(uri.getPath())) {
            setTabSelection(false);
        }
    }

    @OnClick(R.id.iv_wx_live_down)
    public void showDownFragment() {
        // Downloading needs login; otherwise the download panel opens.
        if (!BaseApplication.getLoginStatus()) {
            try{
                new DialogCenter(this,2,"亲~ 您还未登录，\n无法讲义和视频下载,请登录/注册",new String[]{"取消", "去登录"}, true, new OnDialogListener() {

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        LoginPageActivity.startLoginActivity(BaseLearnActivity.this);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            setTabSelection(true);
        }
    }

    /**
     * Shows or hides the download fragment tagged TAGDOWN inside chapter_content, creating it on
     * the first open and refreshing it with room_id. Closing restores the floating window 300 ms
     * later through HANDLER_MSG2. commitAllowingStateLoss does not throw when state has already
     * been saved.
     */
    public void setTabSelection(boolean isOpen) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mDownVideoFragment = (ChapterDownPagerNightFragment) fragmentManager.findFragmentByTag("TAGDOWN");
        if(isOpen) {
            mLinearViewMin.setVisibility(View.GONE);
            if(mDownVideoFragment == null) {
                mDownVideoFragment = ChapterDownPagerNightFragment.newInstance(couse_id, "", true, "downback",true);
                ft.setCustomAnimations(R.anim.slide_in_from_bottom,R.anim.slide_out_from_top);
                ft.add(R.id.chapter_content, mDownVideoFragment, "TAGDOWN");
            } else {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom,R.anim.slide_out_from_top);
                ft.show(mDownVideoFragment);
            }
            mDownVideoFragment.updateList(room_id);
        } else {
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG2,300);
            if(mDownVideoFragment != null) {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom,R.anim.slide_out_from_top);
                ft.hide(mDownVideoFragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.tv_comm)
    public void comment(){
        if(BaseUtil.isDestroyed(mActivity)) return;
        // The click has toggled the checkbox, so its state is put back to the server value.
        mTvComm.setChecked(hasComment);
        if(!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (hasComment) {
            commentFinishLong();
            return;
        }
        // A dialog is reused only for the same room; otherwise a new one is made with the first
        // flag false, where commentLong passes true.
        if(mDialog == null||TextUtils.isEmpty(mDialog.getSourceId())||!mDialog.getSourceId().equals(room_id)){
            mDialog = null;
            mDialog = DialogFragmentUpComm.getInstance(false,room_id,1,teacherid,teacherName,hasComment);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        mDialog.show(ft,"dialogCommFragment");
    }

    //长评
    public void commentLong(){
        // Long-form comment, offered from the close dialog; it is skipped once the user has
        // commented.
        if(!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (hasComment)return;
        if(mLongDialog == null||TextUtils.isEmpty(mLongDialog.getSourceId())||!mLongDialog.getSourceId().equals(room_id)){
            mLongDialog = null;
            mLongDialog = DialogFragmentUpComm.getInstance(true,room_id,1,teacherid,teacherName,hasComment);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mLongDialog.show(ft,"dialogLongFragment");
    }

    public void commentFinishLong(){
        // Needs a teacher id. Shows the finished-comment dialog for this room once hasComment is
        // true.
        if (teacherid ==null) return;
        if(!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
        } else if (hasComment) {
            if (mCommDialog == null||TextUtils.isEmpty(mCommDialog.getSourceId())||!mCommDialog.getSourceId().equals(room_id)) {
                mCommDialog = null;
                mCommDialog = DialogFragmentUpCommFinish.getInstance(room_id,1,teacherid,BaseApplication.getUserId_2());
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();
            mCommDialog.show(ft,"dialogCommFinishFragment");
        }
    }


    /**
     * Sends source_type 1; a has_comment of 1 sets hasComment and checks the checkbox.
     */
    public void hasComment(String sourceId){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("source_type","1");
        map.put("source_id",sourceId);
        BetterHttpService.Companion.getInstance().postNeedLogined(R.string.url_comment_tongji,map,new NetListener<CommentTongji>() {
            @Override
            public void onSuccess(CommentTongji commentTongji) {
                hasComment = commentTongji.has_comment==1;
                mTvComm.setChecked(hasComment);
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<CommentTongji>>() {}.getType();
            }
        });
    }

    //关闭弹窗
    protected void openCloseDialog(){
        // With the close_alert preference set, any type other than PLAY_TYPE leaves at once.
        // Otherwise a dialog offers closing, plus either commenting or continuing to watch, and
        // live rooms add a teacher button when its icon is visible.
        boolean closeAlert = MySharedPreferences.getInstance().getBoolean("close_alert", false);
        if(closeAlert&& liveType != PLAY_TYPE) {
            endLiveX();
            return;
        }
        boolean bComm = needComm&&!closeAlert;
        String tips;
        boolean _bWx = false;
        if(liveType == PLAY_TYPE) {
            _bWx = mIvWxIcon.getVisibility()==View.VISIBLE;
            tips = "别走呀！\n直播还没结束呐~";
        }else{
            tips = "别走呀！\n回看还没结束呐~";
        }
        final boolean isShowComm = bComm;
        new DialogCloseCenter(_bWx,this, new String[]{"关闭", bComm?"评价":"继续观看"}, tips, true, new CancelDialogListener(){
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                endLiveX();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                if (isShowComm){
                    commentLong();
                }
            }

            @Override
            public void onWxButton(){
                super.onWxButton();
                addWx();
            }
        },liveType != PLAY_TYPE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCollectChange event) {
        // Type 2 is lecture favorites. pdf versus html is decided by ".pdf" in the same URL that
        // initLectureView passes to initCollectView.
        if (event.getType() ==2){
            if (mLiveInfo!=null){
                // Only the flags of the loaded room change.
                if (mLiveInfo.room_id.equals(event.getId())){
                    String realUrl = TextUtils.isEmpty(mLiveInfo.extras_data.lecture_download_url)?mLiveInfo.lecture_url:mLiveInfo.extras_data.lecture_download_url;
                    if (realUrl.contains(".pdf")){
                        mLiveInfo.lecture_pdf_favorite = (event.isCollect()?"1":"0");
                    }else{
                        mLiveInfo.lecture_html_favorite = (event.isCollect()?"1":"0");
                    }
                }
            }
        }
    }

    /**
     * Loads the room info. A PLAY_TYPE room that is already on demand closes with a toast.
     * isFinish true posts a room close event built from the info, plus EventLiveOver; false sets
     * up the lecture page and the collect icon. Any error also posts EventLiveOver.
     */
    public void getLiveInfo(final boolean isFinish) {
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",room_id);
        BetterHttpService.Companion.getInstance().post(R.string.url_getroominfo,params,new NetListener<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {

                if (liveType== PLAY_TYPE && liveInfo.is_vod ==1){
                    finish();
                    ToastBetter.show("直播已经结束", Toast.LENGTH_SHORT);
                    return;
                }

                mLiveInfo = liveInfo;

                // isCollect mirrors favorited for the settings dialog and collect().
                isCollect = mLiveInfo.favorited==1?true:false;

                if (isFinish){
                    RoomCloseSocket closeSocket = new RoomCloseSocket();
                    closeSocket.room_info = new RoomInfo();
                    closeSocket.room_info.room_id = mLiveInfo.room_id;
                    closeSocket.room_info.anchor_id = String.valueOf(mLiveInfo.anchor_id);
                    closeSocket.room_info.total_audience_cnt = mLiveInfo.total_audience_cnt;
                    closeSocket.room_info.cur_coin = mLiveInfo.cur_audience_cnt;
                    EventBus.getDefault().post(closeSocket);
                    EventBus.getDefault().post(new EventLiveOver());
                }else{
                    initLectureView(mLiveInfo);
                }
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {}.getType();
            }

            @Override
            public void onError(int code, @Nullable String errorMsg) {
                super.onError(code, errorMsg);
                EventBus.getDefault().post(new EventLiveOver());
            }
        });
    }

    private void initLectureView(LiveInfo info) {
        String realUrl = TextUtils.isEmpty(info.extras_data.lecture_download_url)?info.lecture_url:info.extras_data.lecture_download_url;
        // The homework flag is 1 when the room has any questions.
        roomMessageFragment.showDoHomeWork(info.homework_question_cnt > 0 ? 1 : 0, liveType == RETRY_TYPE,info.room_id,info.homework_unfinish_submit_id);
        mCourseIntroFragment.setLectureUrl(realUrl,info.room_name);
        initCollectView(realUrl,info);
    }

    /**
     * The icon is hidden when there is no URL and shown only on tab 1. file_type is 1 for pdf and
     * 2 otherwise, and it chooses which favorite field is read. One FavoriteManager is created and
     * later set up again for new rooms.
     */
    private void initCollectView(String url,LiveInfo info) {
        if (TextUtils.isEmpty(url)) {
            ivLearnCollect.setVisibility(View.GONE);
            return;
        } else if (index ==1){
            ivLearnCollect.setVisibility(View.VISIBLE);
        }

        String file_type = "2";//文件类型 1-pdf 2-html

        if (url.contains(".pdf")){
            file_type = "1";
        }else{
            file_type = "2";
        }

        String isFavorite = "0";
        if (file_type.equals("1")){
            isFavorite = info.lecture_pdf_favorite;
        }else{
            isFavorite = info.lecture_html_favorite;
        }

        boolean isCollect = false;
        if (!TextUtils.isEmpty(isFavorite) && isFavorite.equals("1")) {
            isCollect = true;
        }

        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager(ivLearnCollect,2,info.room_id,"2",file_type);
        }else {
            favoriteManager.initFavoriteInfo(2,info.room_id,"2",file_type);
        }
        favoriteManager.initFavoriteButton(isCollect, R.drawable.new_chapter_collected_icon,R.drawable.new_chapter_collect_icon);
    }
}
