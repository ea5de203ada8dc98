package com.obvanix.app.account.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.animation.AnimBitmapLoader;
import com.obvanix.app.account.animation.AnimationWindowManager;
import com.obvanix.app.account.animation.DriverAnim;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseNightModeActivity;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.bean.GiftPage;
import com.obvanix.app.account.bean.JumpingRoom;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.bean.NetChangeStatus;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageBgView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.AnswerResultDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCloseCenter;
import com.obvanix.app.account.dialog.DialogFragmentUpComm;
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish;
import com.obvanix.app.account.dialog.DialogNoBgUp;
import com.obvanix.app.account.dialog.DialogWxGroup;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.dialog.LiveXiaoDialog;
import com.obvanix.app.account.dialog.LotteryDialog;
import com.obvanix.app.account.dialog.PrizeDialog;
import com.obvanix.app.account.dialog.RedGiftDialog;
import com.obvanix.app.account.dialog.UserInfoDialog;
import com.obvanix.app.account.emoji.ViewPagerAdapter;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.event.CurrentLiveOnLineCount;
import com.obvanix.app.account.event.EventCollectChange;
import com.obvanix.app.account.event.EventLiveOver;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.event.PrizeAddWxEvent;
import com.obvanix.app.account.event.RefreshRedPoint;
import com.obvanix.app.account.event.StopSoundEevnt;
import com.obvanix.app.account.fragment.EditSettingsFragment;
import com.obvanix.app.account.fragment.MessageFragment;
import com.obvanix.app.account.fragment.MessageInfoFragment;
import com.obvanix.app.account.fragment.NetWorkFragment;
import com.obvanix.app.account.fragment.NetWorkLandFragment;
import com.obvanix.app.account.fragment.RoomContributeFragment;
import com.obvanix.app.account.fragment.RoomMessageFragment;
import com.obvanix.app.account.fragment.RoomPPTNightFragment;
import com.obvanix.app.account.fragment.RoomTeacherFragment;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerItemBean;
import com.obvanix.app.account.socket.bean.AnswerItemContent;
import com.obvanix.app.account.socket.bean.AnswerOkbean;
import com.obvanix.app.account.socket.bean.Balance;
import com.obvanix.app.account.socket.bean.Chat;
import com.obvanix.app.account.socket.bean.ChatItemMsg;
import com.obvanix.app.account.socket.bean.EnterGroup;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.FollowAnchor;
import com.obvanix.app.account.socket.bean.GiftSocket;
import com.obvanix.app.account.socket.bean.Light;
import com.obvanix.app.account.socket.bean.LiveCoupon;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.socket.bean.LoginSuccess;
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
import com.obvanix.app.account.socket.send.RoomQuit;
import com.obvanix.app.account.socket.send.RoomSendGift;
import com.obvanix.app.account.socket.send.UserFollowAnchor;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.BarrageRelativelayout;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ColorSelectItemsView;
import com.obvanix.app.account.view.GiftPageLinearLayout;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.view.WxAddView;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class GenLiveActivity extends BaseNightModeActivity implements IChatCallBack, RtComp.Callback
        , IVoteCallBack, View.OnTouchListener,
        OnFragmentInteractionListener, LivingListener, View.OnClickListener {
    /**
     * Message codes for weakHandler. HANDLER_MSG1 hides the control bar and is posted 5 s after
     * the bar is shown. HANDLER_MSG2 re-applies the small window's visibility after the edit
     * dialog closes.
     */
    public static final int HANDLER_MSG1 = 273;
    public static final int HANDLER_MSG2 = 274;
    /**
     * Request code that ties the overlay-permission settings screen started in floating() to the
     * check in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
    /**
     * Filled by getRoomInfo, or by showShareDialog, from the room-info request. initRoomView and
     * the socket handlers that run after it read it as already present.
     */
    public LiveInfo mLiveInfo;
    /**
     * Number of users counted by the SDK session. updateOnLineCount adds room_online_count from
     * the socket to it to form the total shown.
     */
    public int currentNum;
    public String video_id;
    public String room_id;
    protected String teacherid;
    /**
     * True when the socket's room-entry reply sets is_anchor to 1.
     */
    public boolean bAnchorInPlay;
    @BindView(R.id.tv_network)
    protected CheckBox mBtnNetWork;
    @BindView(R.id.iv_daynight)
    protected
    ColorImageBgView ivDayNihgt;
    public Animation transOut;
    public Animation transIn;
    @BindView(R.id.ll_index_gift_page)
    protected LinearLayout llIndexGiftPage;
    @BindView(R.id.tv_gift_send_live_tran)
    protected ColorTextView tvGiftSend;
    @BindView(R.id.tv_repeat_gift)
    protected TextView tvRepeat;
    @BindView(R.id.vp_gift_live_tran)
    protected ViewPager vpGift;
    @BindView(R.id.tv_outline_person)
    protected TextView tvRoomUserCount;
    @BindView(R.id.tv_diam)
    protected TextView tvDiam;
    @BindView(R.id.iv_message_new_point)
    protected ImageView ivMessageNew;
    @BindView(R.id.ll_Btn)
    LinearLayout llBtn;
    @BindView(R.id.rl_message_live_tran)
    protected RelativeLayout rlMessage;
    @BindView(R.id.ll_money_gift_live_tran)
    protected LinearLayout llMoneyGift;
    @BindView(R.id.ll_gift_live_tran)
    protected LinearLayout llGift;
    @BindView(R.id.iv_gift_live_tran)
    protected ColorImageBgView ivGiftLiveTran;
    @BindView(R.id.iv_share_live_tran)
    protected CheckBox ivShare;
    @BindView(R.id.rl_function_live_tran)
    protected ColorRelativeLayout llFunction;
    @BindView(R.id.iv_close_live_tran)
    protected CheckBox ivClose;
    @BindView(R.id.tv_comm)
    public CheckBox mTvComm;
    @BindView(R.id.btn_switch_quan)
    protected CheckBox ivQuan;
    @BindView(R.id.iv_edit_live_tran)
    protected ColorTextView ivEditLiveTran;
    @BindView(R.id.btn_switch)
    protected CheckBox ivWindow;
    @BindView(R.id.btn_floating)
    protected CheckBox btnFloating;
    @BindView(R.id.ll_switch)
    protected LinearLayout llWindow;
    @BindView(R.id.ll_floating)
    protected LinearLayout llFloating;
    @BindView(R.id.ll_views_min)
    protected RelativeLayout mLinearViewMin;
    @BindView(R.id.ll_views)
    protected RelativeLayout mLinearViews;
    @BindView(R.id.ll_views1)
    protected RelativeLayout mLinearViews1;
    @BindView(R.id.lock_bnt)
    CheckBox mLockBnt;
    @BindView(R.id.rl_btns)
    public RelativeLayout mRlBtns;
    @BindView(R.id.pbTvTime)
    TextView mPbTvTime;
    @BindView(R.id.iv_wx_live_tran)
    protected ColorImageBgView mIvWxIcon;
    /**
     * Tracks the current configuration. Only viewChanged sets it; the layout, back-key and
     * small-window logic read it.
     */
    public boolean isLandScape = false;
    /**
     * Socket method name compared with ErrorSocket._m, so that a 1602 error raised by the quit
     * request does not trigger a new room entry.
     */
    public String _mRoomQuit = "/v1/room.quit";
    private RtComp comp;
    protected boolean isChangeView = false;
    @BindView(R.id.room_rl_veadio_btns)
    RelativeLayout rlVedioBtns;
    @BindView(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    @BindView(R.id.iv_video_bg)
    public ImageView ivVideoBg;
    @BindView(R.id.ll_yp1)
    public ImageView mIvYp;
    /**
     * Set by closeRelease so that a late onVideoStart cannot add the small window again while the
     * activity is closing.
     */
    protected boolean isStop;
    AnswerDialog mAnswerDialog;
    AnswerResultDialog mAnswerResultDialog;
    /**
     * True only while onRoomPublish last reported S_RUNNING. It decides whether leaving keeps
     * playback running in a floating window.
     */
    private boolean bVideoPlay;
    /**
     * Makes onChatJoinConfirm publish its entry greeting only once per activity instance.
     */
    private boolean bFirst;
    /**
     * Current page of viewPager as set in onPageSelected. The pages are 0 chat, 1 lecture, 2
     * teacher and 3 contribution, matching the order of the tab labels.
     */
    protected int index;
    /**
     * True while mLinearViewMin is attached to the window manager. It guards removeView in
     * clearWindow and updateViewLayout in initWindowPoint, which need an attached view.
     */
    protected boolean isAdd;
    /**
     * True while the document view fills the main area and the video sits in the small window.
     * switchWindow flips it after each swap.
     */
    private boolean bShowPpt = true;
    @BindView(R.id.progressBar)
    protected ProgressBar mPbProgress;
    @BindView(R.id.pb_linearlayout)
    LinearLayout mPbLinearLayout;
    public RelativeLayout.LayoutParams layoutParams;
    public GSVideoViewEx mVideoSurfaceView;
    public GSDocViewGx mDocView;
    public GiftPage giftPage;
    public boolean isInitGiftPanel;
    public DialogCenter dialogCenter;
    public MessageFragment dialogFragment;
    public MessageInfoFragment dialogInfoFragment;
    public NetWorkFragment dialogNetWorkFragment;
    public NetWorkLandFragment dialogNetWorkLandFragment;
    private EditSettingsFragment dialogEditFragment;
    public boolean mScrolling;
    /**
     * While a dialog or the gift panel covers the screen, this forces the small window hidden in
     * videoBtnsGone and onConfigurationChanged.
     */
    boolean isMinNoVis;
    private AudioManager mAudioManager;
    /**
     * Gates every place in this class that makes the small window visible. While it is false,
     * those checks keep the window hidden.
     */
    public boolean bShipin = true;
    /**
     * Last sensor angle sorted into a bucket (0, 90, 180 or 270), or ORIENTATION_UNKNOWN. The
     * listener compares it with the previous value so a rotation is requested only when the bucket
     * changes.
     */
    private int mOrientation;
    public GiftAdapter.ViewHolder lastSelectHolder;
    public UserInfo anchorInfo;
    public UserInfo selfInfo;
    public RoomInfo roomInfo;
    public UserInfoDialog userInfoDialog;
    /**
     * SDK room session for the current room. controlDiffentRoom replaces it for each room and
     * simpleLeave sets it to null.
     */
    private MyRtSimpleImpl simpleImpl;
    /**
     * Online count reported by the socket. It is added to currentNum for display.
     */
    public int room_online_count;
    public OrientationEventListener mOrientationListener;
    public String group_id;
    public String reply;
    protected LookTimeManager lookTimeManager;
    protected String teacherName;
    /**
     * Built once by initCollectView and re-initialised when a later room loads.
     */
    FavoriteManager favoriteManager;
    private FragmentManager fragmentManager;
    private AlphaAnimation anim;
    LiveVipCheckDialog mVipDialog;
    protected DialogFragmentUpComm mDialog;
    protected DialogFragmentUpCommFinish mCommDialog;
    protected DialogFragmentUpComm mLongDialog;
    protected boolean hasComment;
    @BindView(R.id.iv_learn_collect)
    ImageView ivLearnCollect;
    /**
     * firClick, secClick and count implement double-tap detection on the small window in initMove.
     */
    long firClick;
    long secClick;
    /**
     * Set when the user taps the small window's close icon. It keeps the window hidden until
     * switchWindow resets it.
     */
    boolean isClose;
    boolean isCollect;
    int count;
    /**
     * Which setting the current vertical swipe adjusts: -1 means none chosen yet, 0 brightness, 1
     * volume. setTvTiaojieGone resets it so each gesture chooses again.
     */
    private int bCurrentType = -1;
    /**
     * Non-null only while a combo-gift run is in progress. MyCountDownTimer.onFinish sets it back
     * to null.
     */
    public MyCountDownTimer myCountDownTimer;
    protected WindowManager wmVideo;
    /**
     * Layout of the small window inside the window manager. initWindowPoint and drag handling move
     * its x and y.
     */
    private WindowManager.LayoutParams params;

    protected PopupWindow beisuPop;
    /**
     * While true, gestures, the back key, window switching and the close icon are ignored, and
     * only the lock button can be toggled.
     */
    protected boolean mScreenIsLocked;
    /**
     * Window position saved at ACTION_DOWN. btnMove adds the finger's displacement to it.
     */
    private int paramX, paramY;
    private RoomPPTNightFragment mCourseIntroFragment;
    private float mBirghtBegin;
    /**
     * mMaxVolume is read once in onCreate for the music stream and scales volume swipes.
     */
    private int mVolume, mMaxVolume;
    protected WeakHandler weakHandler;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.select_items_channellabel)
    ColorSelectItemsView selectItems;

    protected RoomMessageFragment roomMessageFragment;
    RoomContributeFragment roomContributeFragment;
    RoomTeacherFragment roomTeacherFragment;
    private LotteryDialog lotteryDialog;
    protected PrizeDialog prizeDialog;
    /**
     * Set by getIntentInfo so the next socket room entry replays BaseApplication.alsetMessagelist
     * exactly once.
     */
    private boolean isOnceEnter;

    private GestureDetector mGestureDetector;
    /**
     * Raw touch position at ACTION_DOWN, used as the origin of a small-window drag.
     */
    private int lastX, lastY;
    protected boolean isVip;
    protected TeacherInfoBean teacherInfo;
    protected WxAddView wxAddView;

    private Bitmap mybitmap;
    protected Bitmap defBitmap;
    private GenseeInfo genseeInfo;
    /**
     * Plays gift, driver and barrage animations in its own window. The window is added after the
     * video starts and cleared in onDestroy.
     */
    protected AnimationWindowManager giftWindowManager;

    /**
     * Step order matters here. The window flags and the no-title feature must come before
     * setContentView. ButterKnife must bind before any view is touched. initVideoView must create
     * the SDK views before initMLayoutView puts the video view into the small window. viewChanged
     * lays out the starting orientation before initData begins loading the room.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ChatResource.initChatResource(BaseApplication.getInstance());
        setContentView(R.layout.activity_base_live);
        ButterKnife.bind(this);
        giftPage = new GiftPage();
        // Wraps a new copy of the global gift configuration list, so changes made to this list
        // stay local to the page.
        giftPage.setGiftAList(new ArrayList<>(BaseApplication.giftConfiglist));
        transIn = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        transOut = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        initVideoView();
        initMLayoutView();
        initHandler();
        giftWindowManager = new AnimationWindowManager(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        fragmentManager = getSupportFragmentManager();
        startVideoAnimation();
        startListener();
        // Global flag that onDestroy clears again.
        BaseApplication.isLiving = true;
        viewChanged(getResources().getConfiguration().orientation);
        initViewPage();
        initData(getIntent());
        mBtnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * 屏幕监听
     */
    private void startListener() {
        // Turns sensor angles into rotation requests, counting only narrow bands. Above 350 or
        // below 10 gives 0, 80 to 100 gives 90, 170 to 190 gives 180, and 260 to 280 gives 270.
        // Any other angle, for example 45, leaves mOrientation unchanged. Example: tilting to 85
        // sets 90 and requests reverse landscape.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (GenLiveActivity.this == null || GenLiveActivity.this.isFinishing()) {
                    return;
                }
                // 保存上一次屏幕方向相关变量
                int mLastOrientation = mOrientation;
                // 手机平放时，检测不到有效的角度
                if (rotation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                //屏幕方向改变，并设置mOrientation，
                if (rotation > 350 || rotation < 10) {
                    mOrientation = 0;
                } else if ((rotation > 80 && rotation < 100)) {
                    mOrientation = 90;
                } else if ((rotation > 170 && rotation < 190)) {
                    mOrientation = 180;
                } else if ((rotation > 260 && rotation < 280)) {
                    mOrientation = 270;
                }
                // A locked screen still records the angle above, so after unlocking the comparison
                // starts from a current value.
                if (mScreenIsLocked) {
                    return;
                }
                try {
                    // 系统“自动旋转”是否打开
                    int isRotate = Settings.System.getInt(getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                    // Respects the system auto-rotate switch. If the setting cannot be read, the
                    // exception is printed and the rotation still goes ahead.
                    if (isRotate == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Rotation is requested only when the bucket changed, so small wobbles inside one
                // band cause no repeated requests.
                if (mLastOrientation != mOrientation) {
                    if (mOrientation == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (mOrientation == 90) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (mOrientation == 180) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else if (mOrientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };

        // Disabled again in onDestroy.
        mOrientationListener.enable();
    }

    /**
     * Shows or hides the teacher contact icon. Its visibility is later read by openCloseDialog, by
     * prize results and by the chat tip logic.
     */
    private void addWxVisable(boolean b) {
        if (b) {
            mIvWxIcon.setVisibility(View.VISIBLE);
        } else {
            mIvWxIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading image and runs its frame animation. The view's background must be an
     * AnimationDrawable, or the cast throws ClassCastException.
     */
    protected void startVideoAnimation() {
        mIvYp.setVisibility(View.VISIBLE);
        ivVideoBg.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVideoBg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Called by videoMinNetSucess once the video window has been added.
     */
    protected void stopVideoAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVideoBg.getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Runs only after room info has arrived, from getRoomInfo. It has to wait because
     * getIntentInfo reads mLiveInfo and the comment check needs room_id.
     */
    protected void initRoomView() {
        getIntentInfo();
        initOnClick();
        initLookTime();
        initMengcneg();
        initGesture();
        hasComment(room_id);
    }

    /**
     * Runs before the flag flips, so it acts on the old lock state. Locking, with the old state
     * unlocked and b false, hides the control bar. Unlocking, with the old state locked and b
     * true, fades in the lock button and re-arms the 5 s auto-hide.
     */
    @OnCheckedChanged(R.id.lock_bnt)
    public void switchLock() {
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("video_type", "live");
        UmengStatistic.onEventMap("play_screen_lock_btn", umengMap);
        videoBtnsVisable(mScreenIsLocked);
        mScreenIsLocked = !mScreenIsLocked;
    }

    /**
     * The document view goes straight into the main area. The video view is only created here;
     * initMLayoutView places it in the small window, which matches bShowPpt starting as true. Both
     * views use the application context.
     */
    public void initVideoView() {
        mDocView = new GSDocViewGx(getApplicationContext());
        mLinearViews.addView(mDocView);
        mVideoSurfaceView = new GSVideoViewEx(getApplicationContext());
        // Touches on the video area reach the gesture detector through onTouch.
        rlVedioBtns.setOnTouchListener(this);
    }


    /**
     * A single tap toggles the controls, vertical swipes adjust brightness or volume, and a fling
     * ends the adjustment. Long press is turned off.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return super.onDoubleTap(e);
            }

            // Returning true from onDown is what makes the detector deliver the later scroll, tap
            // and fling callbacks of the same gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            // Toggles whichever control applies: only the lock button while the screen is locked,
            // otherwise the whole control bar.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                setTvTiaojieGone();
                if (mScreenIsLocked) {
                    videoBtnsVisable(mLockBnt.getVisibility() == View.GONE);
                } else {
                    videoBtnsVisable(mRlBtns.getVisibility() == View.GONE);
                }
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (mScreenIsLocked) {
                    return true;
                }
                // The adjustment is chosen once per gesture, by the first vertical step that is
                // larger than the touch slop and steeper than it is wide, based on where the
                // gesture started. Starting in the right two fifths adjusts volume, the left two
                // fifths adjusts brightness, and the middle fifth does nothing. Example on a
                // 1000-pixel-wide screen: x 700 gives volume, x 300 brightness, x 500 nothing.
                if (bCurrentType == -1 && Math.abs(distanceY) >= ViewConfiguration.get(GenLiveActivity.this).getScaledTouchSlop() && Math.abs(distanceY) > Math.abs(distanceX)) {

                    if (e1.getX() > BaseUtil.getScreenWidth(GenLiveActivity.this) * 3.0 / 5) {//vol
                        bCurrentType = 1;
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else if (e1.getX() < BaseUtil.getScreenWidth(GenLiveActivity.this) * 2.0 / 5
                            && (bCurrentType == -1 || bCurrentType == 1)) {//bright
                        bCurrentType = 0;
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        // A value of -1 means the window follows the system brightness. In that
                        // case the starting point is read from system settings on a 0 to 255 scale
                        // and scaled to 0 to 1.
                        mBirghtBegin = getWindow().getAttributes().screenBrightness;
                        if (mBirghtBegin == -1) {
                            try {
                                mBirghtBegin = Settings.System.getInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS) / 255f;
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


                // Both slides use the total distance from the gesture's start (e1), with upward
                // drags positive, applied to the value saved when the gesture began. Because of
                // this the result does not build up across scroll events.
                if (bCurrentType == 0) {

                    setBrightness(mBirghtBegin, e1.getY() - e2.getY());
                } else if (bCurrentType == 1) {
                    onVolumeSlide(mVolume, e1.getY() - e2.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setTvTiaojieGone();
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Shows the one-time hint image on the first video entry, then clears the application flag so
     * later entries skip it.
     */
    private void initMengcneg() {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            HintDialog dialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL, false, false);
            dialog.setImageView(R.drawable.hint_dialog_video);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            dialog.show();
        }
    }


    /**
     * Removes the small window only if it was added, because removeView throws for a view that is
     * not attached.
     */
    protected void clearWindow() {
        if (isAdd) {
            isAdd = false;
            wmVideo.removeView(mLinearViewMin);
        }
    }

    /**
     * The small-window container is built in code rather than from the layout, and it starts out
     * holding the video view.
     */
    private void initMLayoutView() {
        final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearViewMin = new RelativeLayout(this);
        mLinearViewMin.setLayoutParams(params1);
        addMLayoutView(mVideoSurfaceView);
    }

    /**
     * Adds the given view plus a close icon at the top right. switchWindow clears the container
     * and calls this again with the other view, so the close icon is rebuilt on every swap.
     */
    private void addMLayoutView(View surace) {
        mLinearViewMin.addView(surace);
        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(params);
        iv.setImageResource(R.drawable.room_gensee_xiao_close);
        mLinearViewMin.addView(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mScreenIsLocked) {
                    return;
                }
                // isClose keeps the window hidden through later visibility updates until
                // switchWindow resets it.
                isClose = true;
                mLinearViewMin.setVisibility(View.GONE);
            }
        });
    }

    private void initHandler() {
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MSG1:
                        videoBtnsGone();
                        break;
                    case HANDLER_MSG2:
                        // Re-applies the small window's visibility after the edit dialog closes.
                        // openEditFragment's dismiss callback posts this 300 ms later.
                        mLinearViewMin.setVisibility((!isClose && bShipin) ? View.VISIBLE : View.GONE);
                        break;


                }
                return false;
            }
        });

    }

    /**
     * Fades a view in over 300 ms. The anim field always holds the most recent fade.
     */
    public void visibleView(View mLockBnt) {
        anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        mLockBnt.startAnimation(anim);
        mLockBnt.setVisibility(View.VISIBLE);
    }

    /**
     * Fades a view out over 300 ms and marks it GONE right away, so later visibility checks see it
     * as hidden while the fade is still playing.
     */
    public void doneView(View mLockBnt) {
        anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        mLockBnt.startAnimation(anim);
        mLockBnt.setVisibility(View.GONE);
    }

    /**
     * Shows the controls when b is true and hides them when b is false. While locked, only the
     * lock button fades. When showing unlocked, the floating button appears, the switch button
     * appears only if a video view exists, and in landscape the small window also hides and the
     * lock button shows. Every show re-arms a 5000 ms HANDLER_MSG1 auto-hide, and every hide
     * cancels it.
     */
    private void videoBtnsVisable(boolean b) {
        if (mScreenIsLocked) {
            if (b) {
                visibleView(mLockBnt);
            } else {
                doneView(mLockBnt);
            }
        } else if (b) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(300);
            anim.setInterpolator(this, android.R.interpolator.linear);
            llFloating.setVisibility(View.VISIBLE);
            llWindow.setVisibility(mVideoSurfaceView == null ? View.GONE : View.VISIBLE);
            if (isLandScape) {
                mLinearViewMin.setVisibility(View.GONE);
                visibleView(mLockBnt);

            }
            mRlBtns.startAnimation(anim);
            mRlBtns.setVisibility(View.VISIBLE);
        } else {
            if (isLandScape) {
                doneView(mLockBnt);
            }
            videoBtnsGone();
        }

        // Removing the pending message first keeps only one auto-hide queued, so each tap restarts
        // the full 5 s.
        if (b) {
            if (weakHandler.hasMessages(HANDLER_MSG1)) {
                weakHandler.removeMessages(HANDLER_MSG1);
            }
            weakHandler.sendEmptyMessageDelayed(HANDLER_MSG1, 5000);
        } else if (weakHandler.hasMessages(HANDLER_MSG1)) {
            weakHandler.removeMessages(HANDLER_MSG1);
        }
    }

    /**
     * Hides the control bar and the speed popup. The small window then follows isMinNoVis, or in
     * landscape comes back when video is allowed and the window was not closed.
     */
    private void videoBtnsGone() {
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(300);
        anim.setInterpolator(this, android.R.interpolator.linear);
        mRlBtns.startAnimation(anim);
        mRlBtns.setVisibility(View.GONE);
        if (beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
        if (isMinNoVis) {
            mLinearViewMin.setVisibility(View.GONE);
        } else if (isLandScape && bShipin && !isClose) {
            mLinearViewMin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on the UI thread once publishing is running. It shows the document, the tabs and the
     * pager, then toggles the controls the same way a tap does.
     */
    protected void videoNetSucess() {
        if (mDocView != null) {
            mDocView.setVisibility(View.VISIBLE);
        }
        selectItems.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        if (mScreenIsLocked) {
            videoBtnsVisable(mLockBnt.getVisibility() == View.GONE);
        } else {
            videoBtnsVisable(mRlBtns.getVisibility() == View.GONE);
        }
    }

    /**
     * Called when the video starts, and adds the small window at most once per session: isAdd
     * blocks repeats and isStop blocks adds after closeRelease. In portrait the window shows only
     * on the chat tab; in landscape it shows only while llBtn is gone. Its size is a third by a
     * quarter of the screen width, for example 360 by 270 on a 1080-pixel screen.
     */
    protected void videoMinNetSucess() {
        isSuccess = true;
        if (isAdd || isStop) {
            return;
        }
        isAdd = true;
        if (!isClose) {
            mLinearViewMin.setVisibility((bShipin && index == 0 && !isLandScape) || (bShipin && isLandScape && llBtn.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        }
        mVideoSurfaceView.setVisibility(View.VISIBLE);
        params.width = (BaseUtil.getScreenWidth(mActivity) / 3);
        params.height = (BaseUtil.getScreenWidth(mActivity) / 4);
        // The window add, the gift window and the teardown of the loading image run only while the
        // activity is alive. isAdd is already true in both cases.
        if (!BaseUtil.isDestroyed(this)) {
            wmVideo.addView(mLinearViewMin, params);
            initWindowPoint();
            giftWindowManager.addWindowView();
            stopVideoAnimation();
            mIvYp.setVisibility(View.GONE);
            ivVideoBg.setVisibility(View.GONE);
        }

    }

    /**
     * Places the small window at the right edge. In portrait its top sits just below the 16:9
     * video area plus 42 dp; for width 1080 that is 607 + dip2px(42). In landscape its bottom edge
     * sits at five eighths of the width; for width 1920 and height 270, y = 1200 - 270 = 930. Does
     * nothing until the window is added.
     */
    private void initWindowPoint() {
        if (!isAdd) {
            return;
        }
        if (isLandScape) {
            params.x = (BaseUtil.getScreenWidth(this) - params.width);
            params.y = (BaseUtil.getScreenWidth(mActivity) * 5 / 8 - params.height);
            wmVideo.updateViewLayout(mLinearViewMin, params);
        } else {
            params.x = (BaseUtil.getScreenWidth(this) - params.width);
            params.y = (BaseUtil.getScreenWidth(mActivity) * 9 / 16 + BaseUtil.dip2px(42));
            wmVideo.updateViewLayout(mLinearViewMin, params);
        }
    }

    /**
     * Prepares the small window's parameters and the four tabs. The initWindowPoint call here
     * returns at once, because isAdd is still false at this point.
     */
    private void initViewPage() {
        wmVideo = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // An application-level window over this activity. It is not touch-modal and not focusable,
        // so touches outside it and key input go to the activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.OPAQUE;
        params.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮窗口至左上角

        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        initWindowPoint();
        //消息
        roomMessageFragment = RoomMessageFragment.newInstance("live");
        roomMessageFragment.setListener(this);
        //贡献榜
        roomContributeFragment = RoomContributeFragment.newInstance("live");
        //老师
        roomTeacherFragment = RoomTeacherFragment.newInstance("live");
        //viewPager
        ArrayList<Fragment> list = new ArrayList<>();
        // Page order must match the labels given to selectItems below, because a label tap passes
        // its index straight to setCurrentItem.
        list.add(roomMessageFragment);
        mCourseIntroFragment = RoomPPTNightFragment.newInstance("live");
        list.add(mCourseIntroFragment);
        list.add(roomTeacherFragment);
        list.add(roomContributeFragment);

        ObvaNixModel.setViewPagerAdapter(this, viewPager, list, null);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the chat tab shows the function bar and the small window. The collect icon
                // appears only on the lecture tab.
                index = position;
                if (index == 0) {
                    llFunction.setVisibility(View.VISIBLE);
                } else {
                    llFunction.setVisibility(View.GONE);
                }
                selectItems.changeSelected(position);
                pagerMoveVisable(position);
                initCollectVisable(position);
            }
        });
        // Labels listed in page order. The listener below also reports a statistics event named
        // after each tab.
        String[] items = new String[]{"聊天", "讲义", "老师", "贡献榜"};
        selectItems.setItems(items, new ItemListener() {
            @Override
            public void onSelectItems(int value) {
                viewPager.setCurrentItem(value);
                String event = "";
                if (value == 0) {
                    event = "play_tab_chat_btn";
                } else if (value == 1) {
                    event = "play_tab_ppt_btn";
                } else if (value == 2) {
                    event = "play_tab_teacher_btn";
                } else if (value == 3) {
                    event = "play_tab_present_btn";
                }
                HashMap<String, String> umengMap = new HashMap<>();
                umengMap.put("video_type", "live");
                UmengStatistic.onEventMap(event, umengMap);
            }
        }, viewPager, BaseUtil.getScreenWidth(this), 15, R.attr.video_selector_color_selectitem, true);

        viewPager.setCurrentItem(0);
        initMove();
    }

    /**
     * The lecture file is the download url when one is present, otherwise lecture_url. With no
     * file, or on any tab other than 1, the collect icon hides. Returns early before room info
     * exists.
     */
    private void initCollectVisable(int position) {
        if (mLiveInfo == null) {
            return;
        }
        String filename = "";
        if (!TextUtils.isEmpty(mLiveInfo.extras_data.lecture_download_url)) {
            filename = mLiveInfo.extras_data.lecture_download_url;
        } else {
            filename = mLiveInfo.lecture_url;
        }
        if (TextUtils.isEmpty(filename) || position != 1) {
            ivLearnCollect.setVisibility(View.GONE);

        } else {
            ivLearnCollect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The small window can only be visible on the chat tab, and only if video is allowed and the
     * window was not closed.
     */
    private void pagerMoveVisable(int position) {
        if (position == 0) {
            mLinearViewMin.setVisibility((bShipin && !isClose) ? View.VISIBLE : View.GONE);
        } else {
            mLinearViewMin.setVisibility(View.GONE);
        }
    }

    /**
     * Every chat-list entry goes through this method. Entries are dropped if the message fragment
     * has not been built yet.
     */
    protected void addItemMsg(LiveTranMessage liveTranMessage) {
        if (roomMessageFragment != null) {
            roomMessageFragment.addItemMsg(liveTranMessage);
        }
    }

    /**
     * Dragging moves the small window; two ACTION_DOWNs within 500 ms swap the main and small
     * views. The counter resets after every second tap. Example: with taps at 0, 800 and 1000 ms,
     * the second tap is too slow and resets the counter, and the third starts a new pair.
     */
    private void initMove() {
        mLinearViewMin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        count++;
                        if (count == 1) {
                            firClick = System.currentTimeMillis();
                        } else if (count >= 2) {

                            secClick = System.currentTimeMillis();
                            if (secClick - firClick < 500) {
                                //双击事件

                                switchWindow();
                            }
                            count = 0;
                            firClick = 0;
                            secClick = 0;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        btnMove(v, event);

                        break;
                }
                // Returning true claims the whole gesture for the window, so ACTION_MOVE events
                // keep arriving for the drag.
                return true;
            }
        });

    }

    /**
     * The new position is the position at ACTION_DOWN plus the finger's raw displacement. In
     * portrait, y is clamped so the window cannot rise above the video area's bottom plus 42 dp;
     * for width 1080 that limit is 607 + dip2px(42).
     */
    private void btnMove(View v, MotionEvent event) {
        int dx = (int) event.getRawX() - lastX;
        int dy = (int) event.getRawY() - lastY;

        params.x = paramX + dx;
        params.y = paramY + dy;
        int topDis = BaseUtil.getScreenWidth(this) * 9 / 16 + BaseUtil.dip2px(42);
        if (params.y < topDis && !isLandScape) {
            params.y = topDis;
        }
        wmVideo.updateViewLayout(mLinearViewMin, params);
    }

    /**
     * Starts the viewing timer for logged-out users once video runs. It does nothing when no
     * manager was built, which is the case for logged-in users.
     */
    protected void startVisitorTime() {
        if (lookTimeManager != null)
            lookTimeManager.startTime();
    }

    /**
     * Only logged-out users get a viewing limit. When the limit runs out, the manager's callback
     * closes the room through finishLiveActivity. The room id comes from the current intent, which
     * onNewIntent replaces before this runs.
     */
    private void initLookTime() {
        if (BaseApplication.getLoginStatus()) {
            return;
        }
        if (lookTimeManager == null) {
            lookTimeManager = new LookTimeManager(new WeakHandler(), this, 0, getIntent().getStringExtra("room_id"), new LookTimeManager.EixtListener() {
                @Override
                public void eixtRoom() {
                    finishLiveActivity();
                }
            });
        }
    }

    /**
     * closeRelease must run before finish, so that the socket room and the SDK session are either
     * quit or handed over to floating playback.
     */
    public void finishLiveActivity() {
        closeRelease();
        finish();
    }

    /**
     * Setting the manager to null lets initLookTime build a fresh one for the next room.
     */
    protected void stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager.stopTime();
            lookTimeManager = null;
        }
    }

    @OnClick(R.id.tv_editdown)
    public void onViewClicked() {
        editMessage(null);
    }

    /**
     * Tapping the loading image toggles the controls the same way a single tap on the video does.
     */
    @OnClick(R.id.ll_yp1)
    public void onVideoBtnsClick() {

        if (mScreenIsLocked) {
            videoBtnsVisable(mLockBnt.getVisibility() == View.GONE);
        } else {
            videoBtnsVisable(mRlBtns.getVisibility() == View.GONE);
        }
    }

    /**
     * brightness1 is the upward drag in pixels, and each 200 pixels add 0.1. Example: starting at
     * 0.5, a 400-pixel drag up gives 0.5 + 0.2 = 0.7 and shows 70%. The result is clamped to 0..1
     * and applied only to this window.
     */
    public void setBrightness(float brightness, float brightness1) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        float value = (float) (brightness + brightness1 * 0.1 / 200);
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }


        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.play_gesture_brightness), null,
                null);

        mTvTiaojie.setText((int) (value * 100) + "%");
        lp.screenBrightness = value;
        getWindow().setAttributes(lp);

    }

    /**
     * A 2000-pixel drag covers the whole volume range. Example: max 15, current 5, drag 400 up
     * gives 400 x 15 / 2000 = 3, so the volume becomes 8 and the label shows 8 x 100 / 15 = 53%.
     * The step is truncated, so drags shorter than 2000 / max pixels (about 133 here) change
     * nothing. The mute icon shows at 0.
     */
    private void onVolumeSlide(int currentVol, float vol1) {

        float percent1 = vol1 * mMaxVolume / 2000f;
        int v1 = (int) percent1;
        int volume = currentVol + v1;
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        if (volume == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.play_gesture_volume_no), null,
                    null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.play_gesture_volume), null,
                    null);
        }
        mTvTiaojie.setText(volume * 100 / mMaxVolume + "%");

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);


    }

    /**
     * Ends an adjustment gesture. It hides the labels and resets bCurrentType so the next swipe
     * chooses again.
     */
    public void setTvTiaojieGone() {
        mTvTiaojie.setVisibility(View.GONE);
        mPbLinearLayout.setVisibility(View.GONE);
        bCurrentType = -1;
    }

    /**
     * Lifting the finger ends the adjustment even when the detector reports no fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setTvTiaojieGone();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs after room info is loaded. It reads room_id from the current intent, and the video id
     * and favourite flag from mLiveInfo, then fills the lecture views. isOnceEnter arms one replay
     * of stored notices on the next room entry.
     */
    public void getIntentInfo() {
        if (getIntent() != null) {
            room_id = getIntent().getStringExtra("room_id");
            video_id = mLiveInfo.video_id;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        isCollect = mLiveInfo.favorited == 1;
        initLectureView();
        isOnceEnter = true;

    }

    /**
     * Returns true for logged-in users. Otherwise it shows a login prompt and returns false, and
     * callers then stop.
     */
    public boolean isLoginDialog() {
        if (!BaseApplication.getLoginStatus()) {
            new DialogCenter(this, 2,
                    "只有登录用户才能进行此操作，是否登录？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    LoginPageActivity.startLoginActivity(GenLiveActivity.this);
                }
            });
            return false;

        }
        return true;
    }

    /**
     * Sends typed text as room chat over the socket, as type 7 for barrage and type 6 otherwise.
     * The same text also goes to the SDK chat through chatPublish, with the second string as rich
     * text. A banned user gets a local type 8 notice instead, and nothing is sent.
     */
    public void sendPlayMessage(boolean isBarrage, String toString, String toString1) {
        if (!isLoginDialog()) {
            return;
        }
        LiveTranMessage liveMessage = new LiveTranMessage();
        if (selfInfo != null && selfInfo.is_banned == 1) {
            ToastBetter.show("您已经被禁言了", Toast.LENGTH_SHORT);
            liveMessage.info = "您已经被禁言了";
            liveMessage.msg_type_room = 8;
            addItemMsg(liveMessage);
            mTvComm.setVisibility(View.VISIBLE);
            return;
        }
        if (isBarrage) {
            liveMessage.msg_type_room = 7;
        } else {
            liveMessage.msg_type_room = 6;
        }
        BaseApplication.getInstance().sendObjectMessage(new RoomChat(liveMessage.msg_type_room, toString));
        chatPublish(toString, toString1);
    }


    /**
     * These listeners are attached only after the socket room entry, because sending gifts reads
     * selfInfo.
     */
    public void setOnClick() {
        llMoneyGift.setOnClickListener(this);
        tvGiftSend.setOnClickListener(this);
        tvRepeat.setOnClickListener(this);
        btnFloating.setOnClickListener(this);
        mIvWxIcon.setOnClickListener(this);
    }

    /**
     * Listeners that do not need the socket user info. They are attached as soon as room info has
     * loaded.
     */
    private void initOnClick() {
        ivClose.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDayNihgt.setOnClickListener(this);
        ivQuan.setOnClickListener(this);
        ivWindow.setOnClickListener(this);
        ivGiftLiveTran.setOnClickListener(this);
        rlMessage.setOnClickListener(this);

    }


    /**
     * The LivingListener callbacks below forward to this activity's own methods, so fragments and
     * dialogs can drive the screen through the listener interface.
     */
    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder viewHolder) {
        updateGiftSendBtn(viewHolder);
    }

    @Override
    public void bshowPrivateMessage(boolean bprivate, UserInfo userInfo) {
        showPrivateMessage(bprivate, userInfo);
    }

    @Override
    public void beditMessage(String name) {
        editMessage(name);

    }

    @Override
    public void onClickPlayMessageListener(String userId) {
        onClickPlayMessage(userId);
    }

    /**
     * Adds a type 11 follow notice for user u and raises the follower count on the teacher tab.
     */
    @Override
    public void bfollowedUser(UserInfo anchorInfo1, UserInfo u) {
        LiveTranMessage droom = new LiveTranMessage(u.id, anchorInfo1.medal_url, u.nickname, 11, anchorInfo1.nickname);
        droom.level = u.level + "";
        droom.medal_url = u.medal_url;
        addItemMsg(droom);
        roomTeacherFragment.addFollowNum();
    }

    /**
     * isTeacher compares the tapped user with the anchor, isMe compares the viewer with the
     * anchor, and isAdmin is true when the viewer's room_permission is 2.
     */
    @Override
    public void openDialog(Context v, UserInfo selfInfo, LivingListener listener, String sourceId) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        showUserInfoDialog(selfInfo, TextUtils.equals(mLiveInfo.anchor_id, selfInfo.id), TextUtils.equals(mLiveInfo.anchor_id, this.selfInfo.id), this.selfInfo.room_permission == 2, sourceId, false, listener);
    }

    /**
     * Users with become_anchor 1 get the full profile screen. Everyone else gets the dialog, which
     * reports back through listener.
     */
    public void showUserInfoDialog(UserInfo userInfo, boolean isTeacher, boolean isMe, boolean isAdmin, String source_id, boolean report, LivingListener listener) {
        if (userInfo.become_anchor == 1) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("id", userInfo.id);
            startActivity(intent);
        } else {
            userInfoDialog = UserInfoDialog.getInstance(userInfo, isTeacher, isMe, isAdmin, source_id, report);
            userInfoDialog.setListener(listener);
            userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");
        }

    }

    /**
     * One dispatcher for the views registered by initOnClick and setOnClick. Each case maps a view
     * id to its action and reports statistics where shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_message_live_tran:
                showPrivateMessage(false, null);
                break;
            case R.id.ll_money_gift_live_tran:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.iv_gift_live_tran:
                showGiftPanel();
                break;
            case R.id.iv_share_live_tran:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("video_type", "live");
                UmengStatistic.onEventMap("play_screen_share_btn", map1);
                showShareDialog();
                break;
            case R.id.btn_switch_quan:
                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", "live");
                UmengStatistic.onEventMap("play_screen_switch_btn", map);
                switchQuan();
                break;
            case R.id.iv_daynight:
                dayNight();
                break;
            case R.id.iv_close_live_tran:
                onBackPressed();
                break;
            case R.id.btn_switch:
                switchWindow();
                break;
            case R.id.btn_floating:
                floating();
                break;
            case R.id.iv_wx_live_tran:
                showTeacherWxDialog();
                break;
            case R.id.tv_gift_send_live_tran:
                if (lastSelectHolder == null) {
                    return;
                }
                // The balance check uses the shared login info, which Balance events keep current.
                if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                    showMoneyDialog();
                    return;
                }
                // A repeatable gift starts a combo. The first send goes out now with counter 1,
                // and the timer then allows 3000 ms, ticking every 100 ms, for taps on the repeat
                // button. batch_num, taken from the current time in milliseconds, ties every send
                // in the combo together. The chat line is published only once, at the end, by
                // MyCountDownTimer.onFinish.
                if (lastSelectHolder.gift.isRepeat()) {
                    dissGiftPanle(false);
                    tvRepeat.setVisibility(View.VISIBLE);

                    String batch_num = System.currentTimeMillis() + "";
                    RoomSendGift roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 1;
                    roomSendGift.counter = 1;
                    roomSendGift.batch_num = batch_num;
                    if (myCountDownTimer == null) {
                        myCountDownTimer = new MyCountDownTimer(3000, 100, roomSendGift, batch_num, lastSelectHolder.gift);
                    }
                    BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                    myCountDownTimer.start();

                } else {
                    // A single gift is sent once with is_continuous 0, and its chat line is
                    // published immediately.
                    dissGiftPanle(false);
                    RoomSendGift roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 0;
                    roomSendGift.counter = 1;
                    roomSendGift.batch_num = "" + System.currentTimeMillis();
                    BaseApplication.getInstance().sendObjectMessage(roomSendGift);
                    chatPublish("送给老师1个" + lastSelectHolder.gift.getName() + "，优秀！", "送给老师1个" + lastSelectHolder.gift.getName() + "，优秀！");
                }

                break;
            // Each tap on the repeat button sends the next counter value and restarts the 3 s
            // window.
            case R.id.tv_repeat_gift:
                if (myCountDownTimer != null) {
                    myCountDownTimer.restart();
                }
                break;
            case R.id.tv_tips:
                addWx();
                break;
            default:
                break;

        }
    }

    /**
     * Flips the stored theme: 0 becomes 1, 1 becomes 0 and 2 becomes 1, while any other value
     * stays as it is. Posting EventThemeChange lets the screens restyle themselves.
     */
    private void dayNight() {
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
            MySharedPreferences.getInstance().putInt("BG_THEME", 1);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            MySharedPreferences.getInstance().putInt("BG_THEME", 0);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
            MySharedPreferences.getInstance().putInt("BG_THEME", 1);
        }
        EventBus.getDefault().post(new EventThemeChange());

    }

    /**
     * Before showing the input dialog, watches the bottom of llFunction. When it rises by more
     * than 100 pixels, as it does when the keyboard opens, the rise becomes the dialog height; for
     * example a bottom at 1800 before and 1100 after gives 700. The dialog is reused by tag, and
     * its show and dismiss callbacks hide the small window and restore it 300 ms after closing.
     */
    public void openEditFragment(String originText) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        final int before = llFunction.getBottom();
        llFunction.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llFunction.getWindowVisibleDisplayFrame(r);
                        if (dialogEditFragment != null && (before - llFunction.getBottom() > 100)) {
                            dialogEditFragment.setHeight(before - llFunction.getBottom());
                        }
                    }
                });
        dialogEditFragment = (EditSettingsFragment) getSupportFragmentManager().findFragmentByTag("dialogEditFragment");

        if (dialogEditFragment == null) {
            dialogEditFragment = new EditSettingsFragment();
            final EditSettingsFragment finalDialogEditFragment = dialogEditFragment;
            dialogEditFragment.setDialogShowListener(new BetterDialogFragment.DialogShowListener() {
                @Override
                public void dialogShow() {
                    mLinearViewMin.setVisibility(View.GONE);
                    isMinNoVis = true;
                }

                @Override
                public void dialogDismiss() {
                    weakHandler.sendEmptyMessageDelayed(HANDLER_MSG2, 300);
                    isMinNoVis = false;
                    finalDialogEditFragment.changeFocus();


                }
            });


        }
        dialogEditFragment.init(originText, new EditSettingsFragment.EditListener() {
            @Override
            public void sendText(boolean isBarrage, String text, String imageText) {
                sendPlayMessage(isBarrage, text, imageText);
            }
        });

        dialogEditFragment.show(getSupportFragmentManager(), "dialogEditFragment");
    }

    //点击关注老师
    public void followAnchor() {
        // Requires login. The socket's FollowAnchor event, not this call, marks the anchor as
        // followed.
        if (!isLoginDialog()) {
            return;
        }
        if (anchorInfo.is_followed == 1) {
            ToastBetter.show("您已经订阅了老师的公开课啦~", Toast.LENGTH_SHORT);
        } else {
            BaseApplication.getInstance().sendObjectMessage(new UserFollowAnchor());
        }
    }

    //脱离老师
    public void noFollowAnchor() {
        // Only clears the local flag; nothing is sent to the server.
        anchorInfo.is_followed = 0;
    }

    public void showShareDialog() {
        // Needs a room id. Without room info it fetches the info first and stores it in mLiveInfo.
        // Both paths build the same share text, using room_name as the title, or subject_name when
        // room_name is empty.
        if (room_id == null || TextUtils.isEmpty(room_id)) {
            ToastBetter.show("请稍后...", Toast.LENGTH_SHORT);
            return;
        }
        if (mLiveInfo == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", room_id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<LiveInfo>>() {
                    }.getType();
                }

                @Nullable
                @Override
                public Activity needBindActivity() {
                    return GenLiveActivity.this;
                }

                @Override
                public void onSuccess(LiveInfo liveInfo) {
                    if (liveInfo == null) {
                        return;
                    }
                    mLiveInfo = liveInfo;
                    String imgUrl = liveInfo.anchor_avatar == null ? "" : liveInfo.anchor_avatar;
                    String title = liveInfo.room_name != null && !TextUtils.isEmpty(liveInfo.room_name) ? liveInfo.room_name : liveInfo.subject_name;
                    String content = getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~";
                    String title1 = mLiveInfo.anchor_name + "正在直播【" + title + "】，快来围观！";
                    String clickUrl = "http://m.sample-school.example/zhibo/" + room_id + ".html";
                    new ShareCommonView(GenLiveActivity.this).showTextImage(new ShareBean(title1, content, clickUrl, imgUrl), true);
                }
            });


        } else {
            String imgUrl = mLiveInfo.anchor_avatar == null ? "" : mLiveInfo.anchor_avatar;
            String title = mLiveInfo.room_name != null && !TextUtils.isEmpty(mLiveInfo.room_name) ? mLiveInfo.room_name : mLiveInfo.subject_name;
            String content = getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~";
            String title1 = mLiveInfo.anchor_name + "正在直播【" + title + "】，快来围观！";
            String clickUrl = "http://m.sample-school.example/zhibo/" + room_id + ".html";
            new ShareCommonView(GenLiveActivity.this).showTextImage(new ShareBean(title1, content, clickUrl, imgUrl), true);
        }
    }

    //删除消息
    @Override
    public void deleteMessageListener(String sessionId, com.obvanix.app.account.bean.Message msg, int position) {
        // Forwards the deletion only while the message list dialog is attached.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.deleteMessageListener(sessionId, msg, position);
        }
    }

    //进入消息详情
    @Override
    public void intoMessageInfo(Bundle msg) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        // Type 1 opens the help page in a web view. Any other type opens the message detail
        // dialog, which is looked up by tag and reused.
        int type = msg.getInt("type", 0);
        if (type == 1) {
            Intent intent1 = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", GsonUtil.initHelpUrl());
            intent1.putExtras(bundle);
            startActivity(intent1);
            return;
        }
        dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");

        if (dialogInfoFragment == null) {
            dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
        }
        dialogInfoFragment.setData(msg);
        dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
    }

    //礼物面板
    public void showGiftPanel() {
        // Needs login and a non-empty gift configuration. Pages are built once per orientation:
        // changeView clears isInitGiftPanel because the page size is 8 in portrait and 4 in
        // landscape. Opening the panel hides the small window through isMinNoVis and clears any
        // gift selection.
        if (!isLoginDialog() || BaseApplication.giftConfiglist == null || BaseApplication.giftConfiglist.size() < 1) {
            return;
        }
        if (isAdd) {
            isMinNoVis = true;
            mLinearViewMin.setVisibility(View.GONE);
        }
        if (!isInitGiftPanel) {
            tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
            final ArrayList<View> gridViews = createGridViews();
            ViewPagerAdapter adapter = new ViewPagerAdapter(gridViews);
            vpGift.setAdapter(adapter);
            // Keeps every gift page alive, so the page views stay built while the user swipes
            // between them.
            vpGift.setOffscreenPageLimit(gridViews.size());
            initIndexGiftPage();
            vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    ((GiftPageLinearLayout) gridViews.get(position)).refresh();
                    initIndexGiftPage();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            vpGift.setCurrentItem(0);
            isInitGiftPanel = true;

        }

        tvGiftSend.setVisibility(View.VISIBLE);
        llGift.clearAnimation();
        llGift.setAnimation(transIn);
        llGift.startAnimation(transIn);
        llGift.setVisibility(View.VISIBLE);

        updateGiftSendBtn(null);
    }

    /**
     * 根据礼物页数初始化引导圆点
     */
    public void initIndexGiftPage() {
        // Rebuilds the page dots: one 6 dp dot per page with 6 dp margins, with the pager's
        // current page highlighted. It runs again on every page change.
        llIndexGiftPage.removeAllViews();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            ImageView imageView = new ImageView(this);
            int dot_width = BaseUtil.dip2px(6);
            int dot_height = BaseUtil.dip2px(6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot_width,
                    dot_height);
            int pading = BaseUtil.dip2px(6);
            lp.setMargins(pading, pading, pading, pading);
            imageView.setLayoutParams(lp);
            if (vpGift.getCurrentItem() == i) {
                imageView.setBackgroundResource(R.drawable.room_gift_piont_b);
            } else {
                imageView.setBackgroundResource(R.drawable.room_gift_piont);
            }

            llIndexGiftPage.addView(imageView, i);
        }
    }

    /**
     * 创建礼物页
     */
    public ArrayList<View> createGridViews() {
        // Builds one page view per list in giftPage. This activity is passed in as the listener
        // for gift selections.
        ArrayList<View> gridViews = new ArrayList<View>();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            GiftPageLinearLayout gridView = new GiftPageLinearLayout(this, (ArrayList) giftPage.getPageList().get(i), this);
            gridViews.add(gridView);
        }

        return gridViews;
    }

    /**
     * Ends any running combo first. Because CountDownTimer.cancel does not call onFinish, onFinish
     * is called directly so the combo's chat line is still published. Then the previous
     * selection's marker is reset. Picking a new holder selects it; passing null, or the same
     * holder again, clears the selection, so a second tap on a gift deselects it. The send
     * button's background shows whether a gift is selected.
     */
    public void updateGiftSendBtn(GiftAdapter.ViewHolder p) {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
        }
        if (lastSelectHolder != null) {
            if (lastSelectHolder.gift != null && lastSelectHolder.gift.isRepeat()) {
                lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_room_continue_gift);
            } else {
                lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
            }

        }
        if (p != null && p != lastSelectHolder) {
            p.ivRepeatSign.setVisibility(View.VISIBLE);
            p.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
            lastSelectHolder = p;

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
     * With bprivate true, opens a one-to-one conversation between selfInfo and receiver; otherwise
     * opens the message list. Both dialogs are looked up by tag and shown only if not already
     * added.
     */
    public void showPrivateMessage(boolean bprivate, UserInfo receiver) {
        if (!isLoginDialog()) {
            return;
        }
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (bprivate) {
            Bundle compoments = new Bundle();
            compoments.putSerializable("sender", selfInfo);
            compoments.putSerializable("receiver", receiver);
            compoments.putBoolean("isAnchor", true);
            dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment.setData(compoments);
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
     * Opens the input dialog with optional prefilled text, then clears reply.
     */
    public void editMessage(String originText) {
        if (!isLoginDialog()) {
            return;
        }
        openEditFragment(originText);
        reply = "";
    }

    /**
     * The anchor's card uses the cached anchorInfo. Any other user is fetched by id before the
     * dialog opens. Empty ids are ignored, but only after the statistics event has been sent.
     */
    public void onClickPlayMessage(String user_id) {

        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("video_type", "live");
        UmengStatistic.onEventMap("play_chat_username_btn", map);
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        if (anchorInfo != null && mLiveInfo != null && TextUtils.equals(mLiveInfo.anchor_id, user_id)) {
            showUserInfoDialog(anchorInfo, true, TextUtils.equals(this.selfInfo.id, mLiveInfo.anchor_id), false, room_id, false, this);
        } else {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("target_id", user_id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getUserInfoById, map1, new NetListener<UserInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<UserInfo>>() {
                    }.getType();
                }

                @Nullable
                @Override
                public Activity needBindActivity() {
                    return GenLiveActivity.this;
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    openUserInfoDialog(userInfo);
                }
            });

        }
    }

    /**
     * Does nothing until the user, the viewer and the anchor are all known.
     */
    public void openUserInfoDialog(UserInfo info) {

        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (info != null && info.id != null && selfInfo != null && anchorInfo != null) {
            showUserInfoDialog(info, false, TextUtils.equals(this.selfInfo.id, mLiveInfo.anchor_id), this.selfInfo.room_permission == 2, room_id, false, this);
        }
    }

    /**
     * Gifts of type 1 play a GiftMessage animation of kind 7. Other gifts play a driver banner
     * chosen by gift id: id 2 plays kind 2, 7 plays 3, 5 plays 4, 6 plays 5, 4 plays 6 and 3 plays
     * 9. Any other id plays nothing.
     */
    public void showGiftAnim(String batch_num, int counter, int amount, Gift gift, UserInfo user_info, String message) {
        if (gift.type == 1) {
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(amount);
            giftMessage.setFaceImg(user_info.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(user_info.nickname);
            giftMessage.setGiftDec(message);
            giftMessage.setUserId(user_info.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.giftUserInfo = user_info;
            giftMessage.room_id = room_id;
            giftWindowManager.playAnimation(7, giftMessage, 0);
        } else {
            message = message.replace("{nickname}", user_info.nickname);
            // After the {nickname} placeholder is replaced, the text starts with the five-letter
            // word level, which the image span at 0..5 turns into the level icon. The nickname
            // plus ': ', at indexes 5 to 7 + length, gets one color and the message gets another.
            // Example: for the nickname Amy, the nickname span covers 5..10 and the message starts
            // at 10.
            SpannableString spannableString = new SpannableString("level" + user_info.nickname + ": " + message);
            BitmapDrawable drawableLeft = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + user_info.level + ".png", 1.0f));
            drawableLeft.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawableLeft);
            spannableString.setSpan(imageSpan, 0, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, 7 + user_info.nickname.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), 7 + user_info.nickname.length(), 7 + user_info.nickname.length() + message.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (gift.id == 2) {
                giftWindowManager.playAnimation(2, new DriverAnim(spannableString), 1);
            } else if (gift.id == 7) {
                giftWindowManager.playAnimation(3, new DriverAnim(spannableString), 1);
            } else if (gift.id == 5) {
                giftWindowManager.playAnimation(4, new DriverAnim(spannableString), 1);
            } else if (gift.id == 6) {
                giftWindowManager.playAnimation(5, new DriverAnim(spannableString), 1);
            } else if (gift.id == 4) {
                giftWindowManager.playAnimation(6, new DriverAnim(spannableString), 1);
            } else if (gift.id == 3) {
                giftWindowManager.playAnimation(9, new DriverAnim(spannableString), 1);
            }
        }


    }

    /**
     * Any touch outside the open gift panel closes it; touches inside reach it unchanged. Every
     * touch is still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (llGift.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(llGift, ev)) {
            return super.dispatchTouchEvent(ev);
        }
        dissGiftPanle(BaseUtil.inRangeOfView(llGift, ev));
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the panel only when it is visible and the touch landed outside it. Closing ends any
     * combo, which publishes its chat line, restores the small window if it was added, and hides
     * the repeat button.
     */
    protected void dissGiftPanle(boolean inRangeOfView) {
        if (llGift.getVisibility() == View.VISIBLE && !inRangeOfView) {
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
     * Reuses a single balance dialog and shows it only if it is not already showing.
     */
    public void showMoneyDialog() {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }
    }

    /**
     * Passes the homework state and the lecture file to the chat and lecture tabs. The homework
     * flag is 1 when the room has any homework questions, otherwise 0.
     */
    private void initLectureView() {
        if (roomMessageFragment == null || BaseUtil.isDestroyed(this)) {
            return;
        }
        String filename = "";
        if (!TextUtils.isEmpty(mLiveInfo.extras_data.lecture_download_url)) {
            filename = mLiveInfo.extras_data.lecture_download_url;
        } else {
            filename = mLiveInfo.lecture_url;
        }
        roomMessageFragment.showDoHomeWork(mLiveInfo.homework_question_cnt > 0 ? 1 : 0, false, mLiveInfo.room_id, mLiveInfo.homework_unfinish_submit_id);
        mCourseIntroFragment.setLectureUrl(filename, mLiveInfo.room_name);
        initCollectView(filename);
    }

    /**
     * A file name containing .pdf counts as document type 1 and reads lecture_pdf_favorite;
     * anything else is type 2 and reads lecture_html_favorite. The lecture counts as favourited
     * only when that field is the string 1.
     */
    private void initCollectView(String filename) {
        if (TextUtils.isEmpty(filename)) {
            ivLearnCollect.setVisibility(View.GONE);
            return;
        }
        if (index == 1) {
            ivLearnCollect.setVisibility(View.VISIBLE);
        }
        String documentType = !filename.contains(".pdf") ? "2" : "1";
        String isCollect = "";
        if (documentType.equals("1")) {
            isCollect = mLiveInfo.lecture_pdf_favorite;
        } else {
            isCollect = mLiveInfo.lecture_html_favorite;
        }
        boolean favorited = !TextUtils.isEmpty(isCollect) && isCollect.equals("1");
        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager(ivLearnCollect, 2, mLiveInfo.room_id, "2", documentType);
        } else {
            favoriteManager.initFavoriteInfo(2, mLiveInfo.room_id, "2", documentType);
        }
        favoriteManager.initFavoriteButton(favorited, R.drawable.new_chapter_collected_icon, R.drawable.new_chapter_collect_icon);
    }

    /**
     * Touches on the video area go to the gesture detector, which is built only after room info
     * loads. Until then these touches are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
    }

    /**
     * Called from SDK callbacks, so the update runs on the UI thread. The total is the SDK count
     * plus the socket count; for example 12 + 30 shows 42 followed by initOnlineStr. The same
     * total is posted as CurrentLiveOnLineCount.
     */
    public void updateOnLineCount(final int c) {
        if (tvRoomUserCount != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentNum = c;
                    tvRoomUserCount.setText((c + room_online_count) + initOnlineStr());
                    EventBus.getDefault().post(new CurrentLiveOnLineCount(c + room_online_count, room_id));
                }
            });
        }
    }

    /**
     * Stores the socket count for every entry but redraws it only for this room, because the local
     * room_id shadows the field. Each entry adds a type 10 chat notice.
     */
    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        UserInfo nUser = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String room_id = userEnterRoomAll.room_id;
        int member_index = userEnterRoomAll.member_index;
        if (TextUtils.equals(room_id, this.room_id)) {
            tvRoomUserCount.setText((currentNum + room_online_count) + initOnlineStr());
            EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum + room_online_count, this.room_id));
        }
        LiveTranMessage liveTranMessage = new LiveTranMessage();
        liveTranMessage.sender_id = userEnterRoomAll.user_info.id;
        liveTranMessage.nickname = userEnterRoomAll.user_info.nickname;
        liveTranMessage.medal_url = userEnterRoomAll.user_info.medal_url;
        liveTranMessage.level = String.valueOf(userEnterRoomAll.user_info.level);
        liveTranMessage.info = userEnterRoomAll.message;
        liveTranMessage.msg_type_room = 10;
        addItemMsg(liveTranMessage);
    }

    /**
     * Stores the count for any user who quits, but refreshes the text and posts the event only
     * when that user is not the anchor.
     */
    public void userQuitRoom(UserQuitRoom userQuitRoom) {
        room_online_count = userQuitRoom.room_online_count;
        UserInfo oUser = userQuitRoom.user_info;
        if (userQuitRoom.is_anchor != 1) {
            tvRoomUserCount.setText(currentNum + room_online_count + initOnlineStr());
            EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum + room_online_count, room_id));
        }
    }

    /**
     * After the socket logs in again, the room is entered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccess event) {
        BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    /**
     * Reply to RoomEnter, ignored for any other room. It stores the room, viewer and anchor info,
     * which gift sending, user dialogs and follow logic read. It then attaches the gift listeners
     * through setOnClick, because they need selfInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoom userEnterRoom) {
        if (!TextUtils.equals(room_id, userEnterRoom.room_info.room_id)) {
            return;
        }
        BaseApplication.currentEnterRoom = room_id;
        room_online_count = userEnterRoom.room_online_count;
        roomInfo = userEnterRoom.room_info;
        selfInfo = userEnterRoom.user_info;
        anchorInfo = userEnterRoom.anchor_info;
        bAnchorInPlay = userEnterRoom.is_anchor == 1;
        teacherid = roomInfo.class_teacher_id;
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            tvRoomUserCount.setText((currentNum + room_online_count) + initOnlineStr());
            EventBus.getDefault().post(new CurrentLiveOnLineCount(currentNum + room_online_count, room_id));
        }
        // Stored notices are replayed once per entered room, and getIntentInfo re-arms isOnceEnter
        // for the next one.
        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0) {
            for (String msg : BaseApplication.alsetMessagelist) {
                if (!TextUtils.isEmpty(msg)) {
                    addItemMsg(new LiveTranMessage("", "", "", 8, msg));
                }
            }
            isOnceEnter = false;
        }
        setOnClick();
        // The contact icon shows only when the class teacher id is set, is not 0 and is not empty.
        // The chat tip shows only when the icon is visible and the tip text is not empty.
        addWxVisable(roomInfo.class_teacher_id != null && !roomInfo.class_teacher_id.equals("0") && !roomInfo.class_teacher_id.isEmpty());
        if (mIvWxIcon.getVisibility() != View.GONE && BaseApplication.add_class_teacher_wx_tips != null
                && !TextUtils.equals("", BaseApplication.add_class_teacher_wx_tips)) {
            if (roomMessageFragment != null) {
                roomMessageFragment.setTipVisable(true);
            }
        } else {
            roomMessageFragment.setTipVisable(false);
        }

        roomMessageFragment.setTipText(BaseApplication.add_class_teacher_wx_tips);
        roomMessageFragment.isClickLightSend = true;
        roomContributeFragment.refresh(mLiveInfo.anchor_id);
        roomTeacherFragment.initUserId(mLiveInfo.anchor_id);

    }

    /**
     * Each gift adds a type 9 chat line and plays its animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSocket giftSocket) {
        LiveTranMessage liveTranMessage = new LiveTranMessage();
        liveTranMessage.sender_id = giftSocket.user_info.id;
        liveTranMessage.nickname = giftSocket.user_info.nickname;
        liveTranMessage.level = String.valueOf(giftSocket.user_info.level);
        liveTranMessage.info = giftSocket.message;
        liveTranMessage.msg_type_room = 9;
        liveTranMessage.medal_url = giftSocket.user_info.medal_url;
        addItemMsg(liveTranMessage);
        showGiftAnim(giftSocket.batch_num, giftSocket.counter, giftSocket.amount, giftSocket.gift_info, giftSocket.user_info, giftSocket.message);
    }

    /**
     * When the light comes from the viewer, the light button is re-enabled and, on a first light,
     * a chat line is published to the SDK. Lights from other users that carry a color float a
     * heart. Any first light, from anyone, also adds a type 6 chat entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Light light) {
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(light.sender_info.id, BaseApplication.getUserId_2())) {
            roomMessageFragment.isClickLightSend = true;
            if (light.first_lighten == 1) {
                chatPublish("为老师点亮了", "为老师点亮了");
            }
        } else {
            if (light.color != null && !TextUtils.isEmpty(light.color)) {
                roomMessageFragment.addHeart(light, roomInfo.create_time);
            }
        }
        if (light.first_lighten == 1) {
            LiveTranMessage liveTranMessage = new LiveTranMessage();
            liveTranMessage.info = light.message;
            liveTranMessage.nickname = light.sender_info.nickname;
            liveTranMessage.level = String.valueOf(light.sender_info.level);
            liveTranMessage.sender_id = light.sender_info.id;
            liveTranMessage.medal_url = light.sender_info.medal_url;
            liveTranMessage.msg_type_room = 6;
            addItemMsg(liveTranMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCoin coin) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomMemberList list) {

    }

    /**
     * Only the viewer's own balance updates the panel and the shared login info that the send
     * checks use. The socket id is numeric, so the stored string id is converted before comparing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Balance balance) {
        if (balance.user_id == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            tvDiam.setText(String.valueOf(balance.diamond));
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    /**
     * Feeds a private message into the open conversation. Type 2 carries an image size and type 3
     * a voice length. The viewer's own echoes are dropped, and the sender's face comes from the
     * conversation's receiver. Nothing happens if no conversation dialog has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatItemMsg chatItemMsg) {
        if (dialogInfoFragment == null) {
            return;
        }
        ChatItemInfo chatItemInfo = new ChatItemInfo();
        chatItemInfo.msgType = chatItemMsg.msg_type;
        chatItemInfo.chatInfo = chatItemMsg.msg_content;
        chatItemInfo.sendTime = chatItemMsg.send_time;
        if (chatItemInfo.msgType == 2) {
            chatItemInfo.width = chatItemMsg.img_width;
            chatItemInfo.height = chatItemMsg.img_height;
        }

        chatItemInfo.fromId = BaseUtil.strToInt(chatItemMsg.sender_info.id);
        if (chatItemInfo.msgType == 3) {
            chatItemInfo.voiceTime = chatItemMsg.msg_length;
        }
        if (chatItemInfo.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            return;
        }
        chatItemInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
        dialogInfoFragment.refresh(chatItemInfo);
    }

    /**
     * Stores the conversation group id and loads its history if the conversation dialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterGroup enterGroup) {
        group_id = enterGroup.group_id;
        if (dialogInfoFragment != null) {
            dialogInfoFragment.getImMsgList(group_id);
        }
    }

    /**
     * Shows the red dot while new plus unread messages add up to more than 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRedPoint redPoint) {
        if ((BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal > 0)) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }
    }

    /**
     * Ban and unban notices are both added as type 8 entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBanned userBanned) {
        addItemMsg(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserUnBanned userUnBanned) {
        addItemMsg(new LiveTranMessage(userUnBanned.user_info.id, userUnBanned.user_info.medal_url, userUnBanned.user_info.nickname, 8, userUnBanned.message));
    }

    /**
     * When the viewer is the one who followed, this shows a toast, marks the anchor as followed,
     * updates the teacher tab and publishes a chat line. Every follow, by anyone, adds the notice
     * and raises the count through bfollowedUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowAnchor followAnchor) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
            ToastBetter.show(anchorInfo.nickname + "老师直播订阅成功", Toast.LENGTH_LONG);
            anchorInfo.is_followed = 1;
            roomTeacherFragment.initGuanTvState(anchorInfo.is_followed);
            String publishCotent = "订阅了" + anchorInfo.nickname + "老师的公开直播课，开课前会收到直播提醒。";
            chatPublish(publishCotent, publishCotent);
        }
        bfollowedUser(anchorInfo, followAnchor.user_info);
    }

    /**
     * Socket chat becomes a type 6 entry. A chat with msg_type 7 is also floated across the video
     * as a barrage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Chat chat) {
        LiveTranMessage liveTranMessage = new LiveTranMessage();
        liveTranMessage.info = chat.msg_content;
        liveTranMessage.sender_id = chat.sender_info.id;
        liveTranMessage.nickname = chat.sender_info.nickname;
        liveTranMessage.gender = String.valueOf(chat.sender_info.gender);
        liveTranMessage.level = String.valueOf(chat.sender_info.level);
        liveTranMessage.faceImg = chat.sender_info.avatar_url;
        liveTranMessage.isBarrage = chat.msg_type == 7;
        liveTranMessage.receiver_id = chat.receiver_id;
        liveTranMessage.msg_type_room = 6;
        liveTranMessage.medal_url = chat.sender_info.medal_url;
        addItemMsg(liveTranMessage);
        if (liveTranMessage.isBarrage) {
            BarrageRelativelayout barrageRelativelayout = new BarrageRelativelayout(this, liveTranMessage);
            giftWindowManager.playAnimation(1, barrageRelativelayout, 2);
        }
    }

    /**
     * Uses the cached teacher info, or fetches it first. applyNetWork then opens either the card
     * dialog (show false, from here) or the add dialog (show true, from addWx).
     */
    public void showTeacherWxDialog() {
        if (teacherInfo == null) {
            applyNetWork(false);
        } else {
            showWxDialog();
        }
    }

    public void addWx() {
        if (teacherInfo == null) {
            applyNetWork(true);
        } else {
            wxAddView.openDialog(teacherInfo);
        }
    }

    /**
     * Builds the contact card from teacherInfo. Empty account lines are set INVISIBLE, which keeps
     * their space in the layout.
     */
    private void showWxDialog() {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (wxAddView == null) {
            wxAddView = new WxAddView(this);
        }
        final DialogNoBgUp dialogNoBgUp = new DialogNoBgUp(this);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_room_wx_live_tran, null);
        TextView wx_tv_title = contentView.findViewById(R.id.tv_notice_title);
        wx_tv_title.setText("微信名片");
        CircleImageView wx_iv_head = contentView.findViewById(R.id.wx_iv_head);
        TextView wx_tv_name = contentView.findViewById(R.id.wx_tv_name);
        TextView wx_tv_wx = contentView.findViewById(R.id.wx_tv_wxaccount);
        TextView wx_tv_qq = contentView.findViewById(R.id.wx_tv_qqaccount);
        TextView wx_btn_add = contentView.findViewById(R.id.wx_btn_add);
        TextView wx_btn_switch = contentView.findViewById(R.id.wx_btn_switch);
        contentView.findViewById(R.id.iv_notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNoBgUp.dismiss();
            }
        });
        HttpBetter.applyShowImage(this, teacherInfo.avatar_url, R.drawable.default_icon, wx_iv_head);
        wx_tv_name.setText(teacherInfo.nickname);
        wx_tv_wx.setText(teacherInfo.wechat_no);
        wx_tv_qq.setText(teacherInfo.qq_no);
        wx_tv_qq.setVisibility(teacherInfo.qq_no == null || teacherInfo.qq_no.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        wx_tv_wx.setVisibility(teacherInfo.wechat_no == null || teacherInfo.wechat_no.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        wx_btn_add.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wxAddView != null) {
                            wxAddView.openDialog(teacherInfo);
                        }

                    }
                }
        );
        wx_btn_switch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wxAddView != null) {
                            wxAddView.shareCard();
                        }
                    }
                }
        );
        dialogNoBgUp.setContentView(contentView);

        dialogNoBgUp.show();
    }

    /**
     * Null coupons are ignored. Otherwise a RedGiftDialog is built for the anchor and the coupon.
     */
    private void showTestDialog(LiveCoupon dRoomCoupon) {
        if (dRoomCoupon == null) {
            return;
        }
        new RedGiftDialog(this, anchorInfo, dRoomCoupon);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveCoupon dRoomCoupon) {
        showTestDialog(dRoomCoupon);
    }

    /**
     * Fetches teacher info once per activity; a missing teacher id, or info already cached,
     * returns at once. On success the card is prepared and one of the two dialogs opens.
     */
    private void applyNetWork(final boolean show) {
        if (teacherid == null || teacherInfo != null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", teacherid);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_teacher_info, map, new NetListener<TeacherInfoBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<TeacherInfoBean>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return GenLiveActivity.this;
            }

            @Override
            public void onSuccess(TeacherInfoBean teacherInfoBean) {
                teacherInfo = teacherInfoBean;
                if (wxAddView == null) {
                    wxAddView = new WxAddView(GenLiveActivity.this);
                }
                wxAddView.initWxCard(teacherInfo);
                if (show) {
                    wxAddView.openDialog(teacherInfo);
                } else {
                    showWxDialog();
                }

            }
        });
    }

    /**
     * Toggles between portrait and landscape; onConfigurationChanged then redoes the layout.
     */
    public void switchQuan() {
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Swaps the document and video views between the main area and the small window. At first the
     * document is main (bShowPpt true); one swap puts the video in the main area and the document
     * in the small window, checks ivWindow and sets bShowPpt false. A closed small window is
     * reopened and repositioned, but it stays hidden in landscape, while llBtn is visible, or when
     * video is off.
     */
    public void switchWindow() {
        if (mScreenIsLocked) {
            return;
        }
        if (mVideoSurfaceView == null) {
            return;
        }

        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();


        if (bShowPpt) {
            mLinearViews.addView(mVideoSurfaceView);
            addMLayoutView(mDocView);
            ivWindow.setChecked(true);

        } else {
            mLinearViews.addView(mDocView);
            addMLayoutView(mVideoSurfaceView);
            ivWindow.setChecked(false);

        }
        bShowPpt = !bShowPpt;
        if (isAdd && isClose) {
            isClose = false;
            mLinearViewMin.setVisibility(llBtn.getVisibility() == View.VISIBLE || isLandScape || !bShipin ? View.GONE : View.VISIBLE);
            initWindowPoint();

        }
    }

    /**
     * Sets isLandScape, lays out the screen for that orientation, applies full-screen mode through
     * LiveModel, and closes the panels and dialogs that were sized for the old orientation.
     */
    protected void viewChanged(int type) {
        isChangeView = true;
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            initLandView();

        } else {
            isLandScape = false;
            initPortraitView();
            mLockBnt.setVisibility(View.GONE);
        }

        new LiveModel(this).full(type == Configuration.ORIENTATION_LANDSCAPE);
        changeView();
    }

    /**
     * Hides the control bar and the speed popup and re-applies the small window's visibility
     * before viewChanged redoes the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mRlBtns.setVisibility(View.GONE);
        if (beisuPop != null && beisuPop.isShowing()) {
            beisuPop.dismiss();
        }
        if (isMinNoVis) {
            mLinearViewMin.setVisibility(View.GONE);
        } else if (isLandScape && bShipin && !isClose) {
            mLinearViewMin.setVisibility(View.VISIBLE);
        }
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forces the gift pages to rebuild at the new page size and dismisses any open message,
     * network or edit dialogs.
     */
    private void changeView() {
        isInitGiftPanel = false;
        dissGiftPanle(false);
        if (dialogFragment != null && dialogFragment.getShowsDialog()) {
            dialogFragment.dismiss();
        }
        if (dialogNetWorkFragment != null && dialogNetWorkFragment.getShowsDialog()) {
            dialogNetWorkFragment.dismiss();
        }
        if (dialogNetWorkLandFragment != null && dialogNetWorkLandFragment.getShowsDialog()) {
            dialogNetWorkLandFragment.dismiss();
        }
        if (dialogEditFragment != null && dialogEditFragment.getShowsDialog()) {
            dialogEditFragment.dismiss();
        }
        dissGiftPanle(false);
    }

    /**
     * Landscape layout: the video area fills the screen, the tabs and function bar hide, gift
     * pages hold 4 items and the gift pager is 95 dp tall.
     */
    private void initLandView() {


        ivQuan.setVisibility(View.GONE);

        ivLearnCollect.setVisibility(View.GONE);
        mLinearViewMin.setVisibility(bShipin && !isClose ? View.VISIBLE : View.GONE);

        viewPager.setVisibility(View.GONE);
        selectItems.setVisibility(View.GONE);
        if (llFunction.getVisibility() == View.VISIBLE) {
            llFunction.setVisibility(View.GONE);
        }

        if (layoutParams != null) {
            layoutParams.width = (BaseUtil.getScreenWidth(this));
        }

        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mLinearViews1.getLayoutParams();
        ps.width = (ViewGroup.LayoutParams.MATCH_PARENT);
        ps.height = (ViewGroup.LayoutParams.MATCH_PARENT);

        ps.setMargins(0, 0, 0, 0);
        initWindowPoint();
        giftPage.PAGE_NUM = 4;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(95);
        giftWindowManager.initChangeView(true);

    }

    /**
     * Portrait layout: the video area is 16:9 of the screen width and the tabs start right below
     * it, at 607 pixels for width 1080. Gift pages hold 8 items in a 195 dp pager, and the small
     * window and function bar show only on the chat tab.
     */
    private void initPortraitView() {

        initCollectVisable(index);
        ivQuan.setVisibility(View.VISIBLE);

        viewPager.setVisibility(View.VISIBLE);
        selectItems.setVisibility(View.VISIBLE);
        mLinearViewMin.setVisibility(bShipin && index == 0 && !isClose ? View.VISIBLE : View.GONE);
        if (index == 0) {
            llFunction.setVisibility(View.VISIBLE);
        }
        int top1 = BaseUtil.getScreenWidth(this) * 9 / 16;
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) selectItems.getLayoutParams();
        layoutParams2.setMargins(0, top1, 0, 0);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mLinearViews1.getLayoutParams();
        ps.height = top1;
        ps.setMargins(0, 0, 0, 0);

        ViewGroup.MarginLayoutParams mp1 = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();

        mp1.setMargins(0, 0, 0, 0);
        initWindowPoint();
        giftPage.PAGE_NUM = 8;
        vpGift.getLayoutParams().height = BaseUtil.dip2px(195);
        giftWindowManager.initChangeView(false);
    }

    /**
     * Maps a zero-based option index to a letter: 0 gives A and 9 gives J. Any index of 10 or
     * more, or below 0, gives an empty string.
     */
    public String getLetterKey(int i) {
        switch (i + 1) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            case 5:
                return "E";
            case 6:
                return "F";
            case 7:
                return "G";
            case 8:
                return "H";
            case 9:
                return "I";
            case 10:
                return "J";
            default:
                return "";
        }
    }

    /**
     * Suffix appended to every online count that is shown.
     */
    protected String initOnlineStr() {
        return "人在线";
    }

    @Override
    public void scrollMessage() {
        roomMessageFragment.scrollMessage();
    }

    /**
     * An empty id means the user has left the room, so a toast is shown instead of opening the
     * page.
     */
    @Override
    public void openMedalLever(Context context, String touser_id, int level) {
        if (TextUtils.isEmpty(touser_id)) {
            ToastBetter.show("用户已离开该房间", Toast.LENGTH_SHORT);
        } else {
            UserMedalLeverActivity.startMyActivty(context, touser_id, level);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxGroupBean wxGroupBean) {

        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        showWxGroupDialog(wxGroupBean);
    }

    public void showWxGroupDialog(WxGroupBean wxGroupBean) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        DialogWxGroup dialogWxGroup = new DialogWxGroup(this, wxGroupBean);
        dialogWxGroup.show();
    }


    /**
     * Opens the user dialog for a posted user, with the same role flags that openDialog uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        showUserInfoDialog(userInfo, TextUtils.equals(mLiveInfo.anchor_id, userInfo.id), TextUtils.equals(mLiveInfo.anchor_id, this.selfInfo.id), this.selfInfo.room_permission == 2, room_id, false, this);

    }


    /**
     * Prize start and prize result share one dialog, created the first time either event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeBean prize) {
        if (prizeDialog == null) {
            prizeDialog = new PrizeDialog(this);
        }
        prizeDialog.prizeStart(prize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeResultBean prize) {
        if (prizeDialog == null) {
            prizeDialog = new PrizeDialog(this);
        }
        // Results offer the contact option only while the contact icon is visible.
        if (mIvWxIcon.getVisibility() == View.VISIBLE) {
            prize.prize_info.isAddWx = true;
        }
        prizeDialog.prizeResult(prize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrizeAddWxEvent addWxEvent) {
        showTeacherWxDialog();
    }


    @OnClick(R.id.tv_edit1)
    public void commentBtn() {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_type", "live");
        UmengStatistic.onEventMap("play_screen_judge_btn", map);
        comment();
    }


    /**
     * First resets the checkbox to hasComment. Logged-out users are sent to login. If the viewer
     * has already commented, the finished-comment view opens. Otherwise the comment dialog opens,
     * reused while its source id is this room.
     */
    public void comment() {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        mTvComm.setChecked(hasComment);
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (hasComment) {
            commentFinishLong();
            return;
        }
        if (mDialog == null || TextUtils.isEmpty(mDialog.getSourceId()) || !mDialog.getSourceId().equals(room_id)) {
            mDialog = null;
            mDialog = DialogFragmentUpComm.getInstance(false, room_id, 1, teacherid, teacherName, hasComment);

        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mDialog.show(ft, "dialogCommFragment");
    }

    /**
     * Same flow as comment but opens the long form, which the close dialog uses. Does nothing once
     * the viewer has commented.
     */
    public void commentLong() {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (hasComment) {//已经评价
            return;
        }
        if (mLongDialog == null || TextUtils.isEmpty(mLongDialog.getSourceId()) || !mLongDialog.getSourceId().equals(room_id)) {
            mLongDialog = null;
            mLongDialog = DialogFragmentUpComm.getInstance(true, room_id, 1, teacherid, teacherName, hasComment);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mLongDialog.show(ft, "dialogLongFragment");
    }

    /**
     * Needs a teacher id and login. Shows this room's finished comment, rebuilding the dialog when
     * the room has changed.
     */
    public void commentFinishLong() {
        if (teacherid == null) {
            return;
        }
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        } else if (hasComment) {
            if (mCommDialog == null || TextUtils.isEmpty(mCommDialog.getSourceId()) || !mCommDialog.getSourceId().equals(room_id)) {
                mCommDialog = null;
                mCommDialog = DialogFragmentUpCommFinish.getInstance(room_id, 1, teacherid, BaseApplication.getUserId_2());

            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            mCommDialog.show(ft, "dialogCommFinishFragment");
        }

    }

    /**
     * Asks the server whether the viewer already commented on this room, using source_type 1, and
     * syncs the checkbox. needLogin returning true marks the request as one that needs a login.
     */
    public void hasComment(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source_type", "1");
        map.put("source_id", roomId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_tongji, map, new NetListener<CommentTongji>() {
            @Override
            public void onSuccess(CommentTongji data) {
                hasComment = data.has_comment == 1;
                mTvComm.setChecked(hasComment);
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommentTongji>>() {
                }.getType();
            }

            @Override
            public boolean needLogin() {
                return true;
            }
        });
    }

    /**
     * onBackPressed sets needComm to whether the viewer has not yet commented. isSuccess is set
     * once the video starts.
     */
    protected boolean needComm = true;
    protected boolean isSuccess = false;

    /**
     * Asks for confirmation before leaving a live room. The right button offers a comment only
     * when one is needed and the close_alert preference is false; otherwise it just continues
     * watching. The contact button appears when the contact icon is visible, and the left button
     * closes the room.
     */
    protected void openCloseDialog() {
        boolean isNeedComm = false;
        boolean closed = MySharedPreferences.getInstance().getBoolean("close_alert", false);
        if (needComm && !closed) {
            isNeedComm = true;
        }
        boolean add_wx = mIvWxIcon.getVisibility() == View.VISIBLE;
        boolean finalIsNeedComm = isNeedComm;
        new DialogCloseCenter(add_wx, GenLiveActivity.this, new String[]{"关闭", isNeedComm ? "评价" : "继续观看"}, "别走呀！\n直播还没结束呐~", true, new CancelDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finishLiveActivity();

                HashMap<String, String> map = new HashMap<>();
                map.put("video_type", "live");
                UmengStatistic.onEventMap("play_closewindow_close_btn", map);
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                if (finalIsNeedComm) {
                    commentLong();
                }
            }

            @Override
            public void onWxButton() {
                super.onWxButton();
                addWx();
            }
        }, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCollectChange event) {

        // For type 2 changes to this room, keeps mLiveInfo's favourite flag in line with a change
        // made in the lecture view, so later reads of that flag match.
        HashMap<String, String> map = new HashMap<>();
        map.put("video_type", "live");
        UmengStatistic.onEventMap("play_ppt_collectppt_btn", map);
        if (event.getType() == 2 && mLiveInfo != null) {
            if (mLiveInfo.room_id.equals(event.getId())) {
                // The same URL that initLectureView passes to initCollectView.
                String realUrl = TextUtils.isEmpty(mLiveInfo.extras_data.lecture_download_url) ? mLiveInfo.lecture_url : mLiveInfo.extras_data.lecture_download_url;
                if (realUrl.contains(".pdf")) {
                    mLiveInfo.lecture_pdf_favorite = event.isCollect() ? "1" : "0";
                } else {
                    mLiveInfo.lecture_html_favorite = event.isCollect() ? "1" : "0";
                }
            }
        }
    }

    /**
     * Lists the SDK's IDCs (from getIDCs) with the current one marked, using the dialog that fits
     * the current orientation. Does nothing before a session exists.
     */
    @OnClick(R.id.tv_help1)
    public void changeNetWork() {
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            String curIdc = simpleImpl.getRtSdk().getCurIDC();
            IDCInfo[] idcInfos = simpleImpl.getRtSdk().getIDCs();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showNetWorkLandDialog(idcInfos, curIdc);
            } else {
                showNetWorkDialog(idcInfos, curIdc);
            }
        }
    }

    /**
     * Picking an entry asks the SDK to switch to it; a toast appears only when the switch
     * succeeds.
     */
    private void showNetWorkLandDialog(IDCInfo[] idcInfos, String curIdc) {
        dialogNetWorkLandFragment = (NetWorkLandFragment) getSupportFragmentManager().findFragmentByTag("dialogNetWorkLandFramgent");
        if (dialogNetWorkLandFragment == null) {
            dialogNetWorkLandFragment = new NetWorkLandFragment();

        }

        dialogNetWorkLandFragment.setData(idcInfos, curIdc, new ItemListener() {
            @Override
            public void onSelectItems(String value) {
                super.onSelectItems(value);
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    simpleImpl.getRtSdk().setCurIDC(value, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            if (b) {
                                ToastBetter.show("切换网络成功", Toast.LENGTH_SHORT);
                            }
                        }

                    });

                }


            }
        });
        dialogNetWorkLandFragment.show(getSupportFragmentManager(), "dialogNetWorkLandFramgent");
    }

    /**
     * When the jump targets a replay, the session's speaker is closed; onResume opens it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpingRoom jumpingRoom) {
        if (jumpingRoom.isVod) {
            if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                simpleImpl.getRtSdk().audioCloseSpeaker(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {

                    }
                });
            }

        }

    }

    /**
     * Starts the SDK session. It needs genseeInfo from room info, or the activity closes. It
     * builds webcast parameters from the room number and password, using empty strings when
     * missing, and the user's nickname, and joins as an attendee only. RtComp answers through
     * onInited or onErr.
     */
    private void joinPlay() {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (genseeInfo == null) {
            finishLiveActivity();
            return;
        }
        comp = new RtComp(BaseApplication.getInstance(), this);

        InitParam initParam = new InitParam();
        initParam.setDomain("learnhub.gensee.example");
        initParam.setNumber(genseeInfo.room_number == null ? "" : genseeInfo.room_number);
        initParam.setJoinPwd(genseeInfo.room_password == null ? "" : genseeInfo.room_password);
        initParam.setNickName(BaseApplication.getLoginInfo().nickname);
        initParam.setServiceType(ServiceType.WEBCAST);
        // A mobile number that is purely numeric becomes both the SDK user id and uid, which
        // onChatMessage uses to skip the viewer's own messages. A non-numeric number leaves uid
        // unchanged and sets no user id.
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) {
            try {
                uid = Long.parseLong(BaseApplication.getLoginInfo().mobile);
                initParam.setUserId(uid);
            } catch (Exception e) {

            }

        }


        comp.setbAttendeeOnly(true);
        comp.initWithGensee(initParam);
    }

    /**
     * Portrait version of the network dialog, shown only when it is not already added.
     */
    private void showNetWorkDialog(IDCInfo[] idcInfos, String curIdc) {
        dialogNetWorkFragment = (NetWorkFragment) getSupportFragmentManager().findFragmentByTag("networkfragment");
        if (dialogNetWorkFragment == null) {
            dialogNetWorkFragment = NetWorkFragment.newInstance("", "networkfragment");

        }
        dialogNetWorkFragment.setData(idcInfos, curIdc, new ItemListener() {
            @Override
            public void onSelectItems(String value) {
                super.onSelectItems(value);
                if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
                    simpleImpl.getRtSdk().setCurIDC(value, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            if (b) {
                                ToastBetter.show("切换网络成功", Toast.LENGTH_SHORT);
                            }
                        }

                    });

                }


            }
        });
        if (!dialogNetWorkFragment.isAdded()) {
            dialogNetWorkFragment.show(getSupportFragmentManager(), "networkfragment");
        }

    }


    /**
     * Decides whether leaving keeps playback floating. The bean is stored only when floating is
     * enabled, video is running and the network is up, and it carries this room, the anchor
     * avatar, the room info and the SDK session. Otherwise mFloatingBean becomes null, which makes
     * closeRelease quit the room.
     */
    public void setBaseKsyMediaPlayer() {

        FloatingBean bean = new FloatingBean();
        BaseApplication.mFloatingBean = (!BaseApplication.getBFloating() || !bVideoPlay || !BaseUtil.isNetConnected()) ? null : bean;
        if (BaseApplication.mFloatingBean != null) {
            bean.room_id = room_id;
            bean.anchor_url = mLiveInfo.anchor_avatar;
            bean.mLiveInfo = mLiveInfo;
            bean.simpleImpl = simpleImpl;
        }
    }

    /**
     * Entry point for each room, called from onCreate and onNewIntent. It reads the room id,
     * removes any small window and ends a session left floating earlier: a floating session with
     * an SDK session leaves it, and one without releases the floating player. Then room info is
     * requested.
     */
    protected void initData(Intent intent) {

        BaseApplication.bExitLivingPage = true;
        lotteryDialog = new LotteryDialog(this);


        room_id = intent.getStringExtra("room_id");
        BaseApplication.livingRoomId = room_id;
        clearWindow();
        genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");

        if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
            // 关闭悬浮窗
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.mFloatingBean.simpleImpl.leave(false);
        } else if (BaseApplication.mFloatingBean != null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            BaseApplication.livingRoomId = null;
            KsyUtils.releaseTopFloating();
        }
        getRoomInfo();

        // On a room change the previous session can still exist at this point, so its callbacks
        // point at this activity until controlDiffentRoom replaces it.
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(this);
            simpleImpl.getRtSdk().setVoteCallback(this);
        }
    }

    /**
     * A room already in replay (is_vod 1) closes with a toast. Otherwise the socket room is
     * entered, even before the null check, and valid info then drives controlDiffentRoom and
     * initRoomView. Any request error closes the activity.
     */
    public void getRoomInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", room_id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, map, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo liveInfo) {
                if (liveInfo != null && liveInfo.is_vod == 1) {
                    finishLiveActivity();
                    ToastBetter.show("直播已经结束", Toast.LENGTH_SHORT);
                    return;
                }
                BaseApplication.getInstance().sendObjectMessage(new RoomEnter(room_id));
                if (liveInfo == null || BaseUtil.isDestroyed(GenLiveActivity.this)) {
                    return;
                }
                mLiveInfo = liveInfo;
                teacherid = mLiveInfo.anchor_id + "";
                teacherName = mLiveInfo.anchor_name;
                isVip = mLiveInfo.is_vip == 1;
                controlDiffentRoom();
                initRoomView();
                if (isVip) {
                    BaseUtil.logTrack("1");
                }

            }

            @Override
            public void onError(int error, @Nullable String msg) {
                super.onError(error, msg);
                finishLiveActivity();
            }
        });


    }

    /**
     * Creates a new SDK session wrapper seeded with the current count, hides the video until it
     * starts and shows the document placeholder. Joining waits on the network check: wifi, or
     * mobile data already allowed, joins at once. Otherwise a dialog asks first, and its continue
     * button joins only if the device is still on mobile data.
     */
    public void controlDiffentRoom() {
        genseeInfo = mLiveInfo.extras_data;
        bVideoPlay = false;
        mVideoSurfaceView.setVisibility(View.GONE);
        mDocView.showFillView();
        mDocView.setTouchforbidden(true);
        simpleImpl = new MyRtSimpleImpl(this, currentNum);
        if (simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(this);
            simpleImpl.getRtSdk().setVoteCallback(this);
        }
        if (!"NO_WIFI".equals(BaseUtil.getNetworkType()) || BaseApplication.allow_nowifi) {
            if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
                ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
            }
            joinPlay();
        } else {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    finishLiveActivity();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if (!"NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        return;
                    }
                    BaseApplication.allow_nowifi = true;
                    ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                    joinPlay();
                }
            });
        }
    }

    /**
     * Reattaches the views and callbacks that onStop removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (simpleImpl != null) {
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);

        }
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(this);
            simpleImpl.getRtSdk().setVoteCallback(this);
        }
    }

    /**
     * Detaches the SDK chat and vote callbacks while the screen is stopped, so chat and vote
     * events are not handled in the meantime.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().setChatCallback(null);
            simpleImpl.getRtSdk().setVoteCallback(null);
        }
    }

    /**
     * Opening the same room again keeps playing and shows a toast. A different room leaves the
     * current session with needDestroy false, so that if the SDK then reports onRoomLeave,
     * simpleLeave keeps the shared views for the next room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (room_id != null) {
            if (room_id.equals(intent.getStringExtra("room_id"))) {
                ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT);
                return;
            }
        }
        // getIntentInfo and initLookTime read the new room from getIntent(); the old room's visitor
        // timer ends here, and initLookTime builds the new room's.
        setIntent(intent);
        stopVisitorTime();
        hasComment(intent.getStringExtra("room_id"));

        if (simpleImpl != null) {
            needDestroy = false;
            simpleImpl.leave(false);
        }
        initData(intent);


    }

    /**
     * Frees the bitmaps, the orientation listener, the gift window and the visitor timer.
     * Releasing the session and the socket room is done by closeRelease, not here.
     */
    @Override
    protected void onDestroy() {
        BaseApplication.bExitLivingPage = false;
        if (mybitmap != null && !mybitmap.isRecycled()) {
            mybitmap.recycle();
            mybitmap = null;
        }
        if (defBitmap != null && !defBitmap.isRecycled()) {
            defBitmap.recycle();
            defBitmap = null;
        }

        mOrientationListener.disable();
        giftWindowManager.clearWindow();
        giftWindowManager = null;
        BaseApplication.isLiving = false;
        stopVisitorTime();
        super.onDestroy();
    }

    /**
     * Tears down the SDK session after it has left the room. It detaches views and callbacks,
     * resets and releases the SDK, recycles the bitmap and closes the document view, swallowing
     * their exceptions. The teardown is skipped once when needDestroy is false, after which
     * needDestroy goes back to true.
     */
    public void simpleLeave() {
        if (needDestroy) {
            if (simpleImpl != null) {
                mVideoSurfaceView = null;
                simpleImpl.setVideoView(null);
                simpleImpl.setGSDocViewGx(null);
                simpleImpl.getRtSdk().setVoteCallback(null);
                simpleImpl.getRtSdk().setChatCallback(null);
                simpleImpl.getRtSdk().setAudioCallback(null);
                simpleImpl.getRtSdk().setLodCallBack(null);
                simpleImpl.getRtSdk().setGSDocViewGx(null);
                simpleImpl.getRtSdk().setAsCallBack(null);
                simpleImpl.getRtSdk().setVideoCallBack(null);
                simpleImpl.getRtSdk().initWithParam("", "", null);
                try {
                    simpleImpl.getRtSdk().release(new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                        }
                    });
                } catch (Exception e) {
                }
                if (mybitmap != null && !mybitmap.isRecycled()) {
                    mybitmap.recycle();
                    mybitmap = null;
                }

                simpleImpl = null;
                try {
                    mDocView.removeAllViews();
                    mDocView.setDefImg(null, true);
                    mDocView.closeDoc();
                } catch (Exception e) {
                } finally {
                    mDocView = null;
                }
            }

        }
        needDestroy = true;
    }

    /**
     * isEnter makes a 1600 error open the after-live page only once. needDestroy lets onNewIntent
     * skip one teardown in simpleLeave.
     */
    private boolean isEnter;
    private boolean needDestroy = true;

    /**
     * Re-enters this room if the socket is currently in another room. Refreshes the red dot and
     * the balance, copying the balance into selfInfo, refreshes an open VIP dialog, and reopens
     * the speaker that a replay jump may have closed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (BaseApplication.currentEnterRoom != null
                && !BaseApplication.currentEnterRoom.isEmpty()
                && !BaseApplication.currentEnterRoom.equals(room_id)) {
            BaseApplication.getInstance().sendObjectMessage(
                    new RoomEnter(room_id));
        }

        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }

        BaseUtil.changeAppBrightness(BaseUtil
                .getSystemBrightness(this), this);
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal <= 0 ? View.GONE : View.VISIBLE);
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }
        if (simpleImpl != null && simpleImpl.getRtSdk() != null) {
            simpleImpl.getRtSdk().audioOpenSpeaker(null);
        }
    }

    /**
     * Common exit path. It removes the views and the small window, sets isStop so a late
     * onVideoStart adds nothing, and detaches RtComp. With no floating bean, the socket room is
     * quit and the session leaves; with one, livingRoomId stays on this room for the floating
     * player.
     */
    public void closeRelease() {
        mLinearViews.removeAllViews();
        mLinearViewMin.removeAllViews();
        clearWindow();
        isStop = true;
        if (comp != null) {
            comp.setCallback(null);
            comp = null;
        }
        setBaseKsyMediaPlayer();
        if (BaseApplication.mFloatingBean == null) {
            BaseApplication.getInstance().sendObjectMessage(new RoomQuit());
            if (simpleImpl != null) {
                simpleImpl.leave(false);

            }
            BaseApplication.livingRoomId = null;
        } else {
            BaseApplication.livingRoomId = room_id;
        }

    }

    /**
     * Back handling, where the first matching step wins. Locked does nothing. An open gift panel
     * closes, ending any combo. Landscape switches to portrait. Floating playback closes at once.
     * Otherwise the confirmation dialog opens, offering a comment when none has been made.
     */
    @Override
    public void onBackPressed() {
        if (mScreenIsLocked) {
            return;
        }
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llGift.startAnimation(transOut);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            tvRepeat.setVisibility(View.GONE);
            return;
        }
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (BaseApplication.getBFloating() && bVideoPlay && BaseUtil.isNetConnected()) {
            finishLiveActivity();
            return;
        }
        needComm = !hasComment;
        openCloseDialog();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
        userEnterRoomAll(userEnterRoomAll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserQuitRoom userQuitRoom) {
        userQuitRoom(userQuitRoom);
    }

    /**
     * The room has closed, so the after-live summary opens with the audience size, coin count and
     * comment and homework flags. Setting bVideoPlay to false makes closeRelease quit the room
     * instead of floating, and the bean is also cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket roomCloseSocket) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }

        try {
            bVideoPlay = false;
            RoomInfo roomInfo = roomCloseSocket.room_info;
            Intent it = new Intent(this, LiveAfterActivity.class);
            it.putExtra("liveafter1", "12");
            it.putExtra("live_back", true);
            it.putExtra("look_user_num", roomInfo.total_audience_cnt);
            it.putExtra("liveinfo", mLiveInfo);
            it.putExtra("get_num", String.valueOf(roomInfo.cur_coin));
            it.putExtra("live_self", false);
            it.putExtra("room_id", room_id);
            it.putExtra("need_comment", !hasComment);
            it.putExtra("has_comment", hasComment);
            it.putExtra("teacher_id", teacherid);
            it.putExtra("teacher_name", teacherName);
            if (mLiveInfo.homework_question_cnt > 0) {
                it.putExtra("need_homework", true);
            }
            startActivity(it);
            BaseApplication.mFloatingBean = null;
            finishLiveActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes are handled by value. 1603 opens the balance dialog. 1602 re-enters the room unless
     * the error came from the quit method. 1600 opens the after-live page once, guarded by
     * isEnter. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ErrorSocket errorSocket) {

        if (errorSocket.code == 1603) {
            showMoneyDialog();
            return;
        }
        if (errorSocket.code == 1602) {
            if (!TextUtils.equals(errorSocket._m, _mRoomQuit)) {
                BaseApplication.getInstance().sendObjectMessage(
                        new RoomEnter(room_id));

            }
            return;
        }
        if (errorSocket.code == 1600 && !isEnter) {
            Intent intent = new Intent(this, LiveAfterActivity.class);
            intent.putExtra("liveafter1", "13");
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("live_back", true);
            intent.putExtra("room_id", room_id);
            intent.putExtra("look_user_num", room_online_count);
            intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            intent.putExtra("live_self", false);
            startActivity(intent);
            finishLiveActivity();
            isEnter = true;
        }
    }

    /**
     * Quits the room and leaves the session when a session exists, then closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginKickOut kickOut) {
        ToastBetter.show("登录失败或帐号在另一台设备上登录",
                Toast.LENGTH_LONG);
        if (simpleImpl != null) {
            BaseApplication.getInstance().sendObjectMessage(
                    new RoomQuit());
            simpleImpl.leave(false);
            BaseApplication.livingRoomId = null;
        }

        finishLiveActivity();
    }


    /**
     * Back from the overlay settings on Android 6 or later. If permission was granted, floating is
     * enabled and the screen closes so closeRelease can keep playback going; if denied, floating
     * is disabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {//判断是否获得了权限
                BaseApplication.setBFloating(false);
            } else {
                BaseApplication.setBFloating(true);
                finishLiveActivity();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerOkbean answerOkbean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    /**
     * The first question from the socket only builds the dialog. Later questions dismiss it if it
     * is showing and load the new data into it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerBean answerBean) {
        if (mAnswerDialog == null) {
            mAnswerDialog = new AnswerDialog(this, answerBean, true);
            return;
        }
        if (mAnswerDialog.isShowing()) {
            mAnswerDialog.dismiss();
        }

        mAnswerDialog.initData(answerBean, null, null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipDetailBean vipBean) {
        openDialogCheck(vipBean);
    }

    /**
     * Skips when a dialog for the same id is already showing. Buying from the dialog requires
     * login.
     */
    private void openDialogCheck(VipDetailBean vipBean) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (vipBean == null) {
            return;
        }
        if (mVipDialog != null && mVipDialog.isShowing() && mVipDialog.getId().equals(vipBean.id)) {
            return;
        }
        mVipDialog = new LiveVipCheckDialog(this, vipBean, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                if (isLoginDialog()) {
                    mVipDialog.isStartBuy();
                }
            }
        });
        mVipDialog.show();

    }

    LiveXiaoDialog liveXiaoDialog;

    /**
     * Only one such dialog at a time; a new bean is ignored while one is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveXiaoNengBean xiaoNengBean) {

        if (liveXiaoDialog != null && liveXiaoDialog.isShowing()) {
            return;

        }
        liveXiaoDialog = new LiveXiaoDialog(this, xiaoNengBean, true);
    }


    /**
     * Caches the posted teacher info and opens the card, since showTeacherWxDialog now finds the
     * info cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TeacherInfoBean teacherInfoBean) {
        this.teacherInfo = teacherInfoBean;
        if (wxAddView == null) {
            wxAddView = new WxAddView(this);
        }
        wxAddView.initWxCard(this.teacherInfo);
        showTeacherWxDialog();
    }

    /**
     * Switches to floating playback. When floating is off on Android 6 or later and overlay
     * permission is missing, the settings screen opens and the result arrives in onActivityResult;
     * otherwise getAppOps decides. Turning floating on closes this screen, and closeRelease keeps
     * the session only if video is running.
     */
    public void floating() {
        if (!BaseApplication.getBFloating()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                BaseApplication.mFloatingBean = null;
                ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                if (BaseUtil.getAppOps(this)) {
                    BaseApplication.setBFloating(true);
                    finishLiveActivity();
                } else {
                    BaseApplication.setBFloating(false);
                    ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);

                }
            }
        } else {
            BaseApplication.setBFloating(true);
            finishLiveActivity();
        }
    }

    /**
     * SDK user id derived from the mobile number in joinPlay; 0 until it is set.
     */
    private long uid;

    /**
     * The greeting depends on the viewer's level. The ranges 1-3, 4-19, 20-39, 40-59, 60-79, 80-89
     * and 90 and up each get their own line; for example level 25 uses the third. Without selfInfo
     * the level is -1 and the plain entry text is used.
     */
    @Override
    public void onChatJoinConfirm(boolean b) {
        // 加入聊天房间时回调，只处理一次
        if (!b) {//聊天初始化未完成
            return;
        }
        if (bFirst) {
            return;
        }
        bFirst = true;
        String enterStr = "进入直播间";
        int level = selfInfo != null ? selfInfo.level : -1;
        if (level > 0 && level < 4) {
            enterStr = " " + level + "级小萌新进入直播间，要多照顾新人哦~";
        } else if (level >= 4 && level < 20) {
            enterStr = " " + level + "级学士进入直播间";
        } else if (level >= 20 && level < 40) {
            enterStr = " " + level + "级大学士进入直播间，欢迎！";
        } else if (level >= 40 && level < 60) {
            enterStr = " " + level + "级学尊强势入驻，热烈欢迎！";
        } else if (level >= 60 && level < 80) {
            enterStr = " " + level + "级学王大驾光临，蓬荜生辉！";
        } else if (level >= 80 && level < 90) {
            enterStr = " " + level + "级学圣大驾光临，三生有幸！";
        } else if (level >= 90) {
            enterStr = " " + level + "级学霸御风而至，四海生辉！";
        }
        chatPublish(enterStr, enterStr);
    }

    /**
     * Only messages of type 0 are shown, as type 16 entries added on the UI thread. Anything from
     * uid, or containing a tab, is skipped. chatPublish appends a tab to every message this app
     * sends, so echoes of its own posts are dropped here.
     */
    @Override
    public void onChatMessage(final ChatMsg chatMsg) {
        // 接收公开聊天消息
        int dType = chatMsg.getChatMsgType();
        final long userId = chatMsg.getSenderId();

        final String strRich = chatMsg.getRichText();
        final String senderName = chatMsg.getSender();
        final String msg = chatMsg.getContent();
        if (dType == 0) {
            // 忽略自己发送及本应用转发的消息
            if (userId == uid || strRich.contains("" + '\t') || strRich.contains("【晨星课堂APP 回放免费看7天】") || strRich.contains("【来自晨星课堂APP】") || strRich.contains("【来自回放免费看7天的“晨星课堂APP”】")) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveTranMessage liveTranMessage = new LiveTranMessage(String.valueOf(userId), senderName, 16, msg, strRich);
                    addItemMsg(liveTranMessage);
                }
            });
        }

    }

    @Override
    public void onChatCensor(long timestamp, String content) {
    }

    /**
     * Room-wide chat permission, set by onChatEnable and onChatMode. chatPublish sends nothing
     * while it is false.
     */
    private boolean enable = true;

    @Override
    public void onChatEnable(final boolean arg0) {
        // 聊天房间全体禁言状态 true，允许聊天, false 禁言
        enable = arg0;
    }

    /**
     * Posts to the SDK public chat on the UI thread, but only when chat is enabled, a session
     * exists and the user is logged in. Each message gets a fresh GUID and a trailing tab on both
     * texts, which onChatMessage uses to drop echoes.
     */
    protected void chatPublish(final String text, final String richText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!enable || simpleImpl == null || simpleImpl.getRtSdk() == null) {//全体禁言
                    return;
                }
                if (!BaseApplication.getLoginStatus()) {
                    return;
                }
                String guid = UUID
                        .randomUUID().toString();
                ChatMsg chatMsg = new ChatMsg(
                        text + '\t', richText + '\t', 0, guid);
                simpleImpl.getRtSdk().chatWithPublic(chatMsg, null);
            }
        });

    }

    /**
     * Forwards SDK session callbacks to the activity. The weak reference lets the activity be
     * collected while the session lives on, for example in floating playback, so every forward
     * checks get() first.
     */
    public static class MyRtSimpleImpl extends RtSimpleImpl {
        private WeakReference<GenLiveActivity> genseePlayActivity;
        /**
         * Number of distinct users counted from join and leave callbacks.
         */
        public int currentNum;

        private List<com.gensee.routine.UserInfo> listUsers;

        public MyRtSimpleImpl(GenLiveActivity genseePlayActivity, int currentNum) {
            this.genseePlayActivity = new WeakReference<>(genseePlayActivity);
            this.currentNum = currentNum;
            listUsers = new ArrayList<>();
        }

        /**
         * Points the callbacks at another activity instance.
         */
        public void initWeak(GenLiveActivity genseePlayActivity) {
            this.genseePlayActivity = new WeakReference<>(genseePlayActivity);
        }

        @Override
        public void onJoin(boolean arg0) {
        }

        /**
         * A user is counted only once per join, and every change pushes the new total to the
         * activity.
         */
        @Override
        public void onRoomUserJoin(com.gensee.routine.UserInfo arg0) {
            super.onRoomUserJoin(arg0);
            if (!listUsers.contains(arg0)) {
                currentNum++;
                listUsers.add(arg0);
            }
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomUserLeave(com.gensee.routine.UserInfo arg0) {
            super.onRoomUserLeave(arg0);
            if (listUsers.contains(arg0)) {
                listUsers.remove(arg0);
                currentNum--;
            }
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().updateOnLineCount(currentNum);
            }
        }

        @Override
        public void onRoomBroadcastMsg(String msg) {
            super.onRoomBroadcastMsg(msg);
            if (!msg.contains("#&&#")) {
                return;
            }
            // Broadcast format is an optional platform prefix, then command#&&#argument. iOS and
            // Web messages are ignored and the Android prefix is stripped. Example:
            // "ANDROID#&&#微信群#&&#123" gives ["微信群", "123"] and checks group "123".
            if (msg.startsWith("IOS#&&#")) {
                return;
            }
            if (msg.startsWith("WEB#&&#")) {
                return;
            }
            if (msg.startsWith("ANDROID#&&#")) {
                msg = msg.replace("ANDROID#&&#", "");
            }


            // After the prefix is stripped, the first part is the command and the second its
            // argument. With fewer than two parts nothing happens, and unknown commands are
            // ignored.
            String[] msgStrs = msg.split("#&&#");
            if (msgStrs[0].equals("购买VIP课")) {
                if (msgStrs.length < 2) {
                    return;
                }
                if (genseePlayActivity.get() != null) {
                    genseePlayActivity.get().genVipPush(msgStrs[1]);
                }
            } else if (msgStrs[0].equals("微信群")) {
                if (msgStrs.length < 2) {
                    return;
                }
                String groupId = msgStrs[1];
                if (genseePlayActivity.get() != null) {
                    genseePlayActivity.get().checkWxq(groupId);
                }
            }

        }

        /**
         * Runs on the UI thread. Types 1 and 2 pass the text to the lottery dialog and show it,
         * type 3 closes it, and other types are ignored.
         */
        @Override
        public void onLottery(final byte type, final String lotteryPerson) {
            if (genseePlayActivity.get() != null && genseePlayActivity.get().lotteryDialog != null) {
                genseePlayActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 1:
                                genseePlayActivity.get().lotteryDialog.setTag(type, lotteryPerson);
                                if (!genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.show();
                                }
                                break;
                            case 2:
                                genseePlayActivity.get().lotteryDialog.setTag(type, lotteryPerson);
                                if (!genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.show();
                                }
                                break;
                            case 3:
                                if (genseePlayActivity.get().lotteryDialog.isShowing()) {
                                    genseePlayActivity.get().lotteryDialog.dismiss();
                                }
                                break;
                            default:
                                break;

                        }
                    }
                });
            }
        }

        @Override
        protected void onVideoStart() {
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().onVideoStart();
            }
        }

        @Override
        protected void onVideoEnd() {

        }

        @Override
        public void onVideoDisplay(com.gensee.routine.UserInfo arg0) {
            super.onVideoDisplay(arg0);
        }

        @Override
        public void onRoomPublish(State type) {
            super.onRoomPublish(type);
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().onRoomPublish(type);
            }
        }

        @Override
        public void onRoomJoin(int arg0, com.gensee.routine.UserInfo arg1, boolean arg2) {
            super.onRoomJoin(arg0, arg1, arg2);

        }

        /**
         * Exceptions from the base handler are swallowed so the teardown still runs, unless the
         * activity is already gone.
         */
        @Override
        public void onRoomLeave(int reason) {
            try {
                super.onRoomLeave(reason);
            } catch (Exception e) {

            }
            if (BaseUtil.isDestroyed(genseePlayActivity.get())) {
                return;
            }


            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().simpleLeave();
            }

        }

        /**
         * Mode 0 disables publishing; any other mode enables it.
         */
        @Override
        public void onChatMode(int mode) {
            if (genseePlayActivity.get() != null) {
                genseePlayActivity.get().enable = (mode != 0);
            }
        }


        /**
         * Returns null once the activity has been collected.
         */
        @Override
        public Context onGetContext() {
            if (genseePlayActivity.get() != null) {
                return genseePlayActivity.get().getBaseContext();
            }
            return null;
        }
    }

    /**
     * Turns floating off first, so closing quits the room instead of keeping playback going.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopSoundEevnt eevnt) {

        BaseApplication.setBFloating(false);
        finishLiveActivity();

    }


    /**
     * Applies only to this room's source type 1. Event 2 checks the box and drops the cached
     * dialog, 0 reopens the comment flow, and 1 opens the finished view. Any value above 0 counts
     * as commented.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommStatueEvent commStatueEvent) {
        if (!TextUtils.equals(commStatueEvent.sourceId, room_id) || commStatueEvent.sourceType != 1) {
            return;
        }

        hasComment = commStatueEvent.eventType > 0;
        if (commStatueEvent.eventType == 2) {
            mTvComm.setChecked(true);
            mDialog = null;
        } else if (commStatueEvent.eventType == 0) {
            comment();
        } else if (commStatueEvent.eventType == 1) {
            commentFinishLong();
        }

    }

    /**
     * An inner class, so it can reach the gift views and myCountDownTimer. The full constructor
     * hides the send button for the length of a combo, and count is the number of gifts sent so
     * far.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public RoomSendGift roomSendGift;
        public String batch_num;
        public Gift gift;
        public int count = 1;


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public MyCountDownTimer(long millisInFuture, long countDownInterval, RoomSendGift roomSendGift,
                                String batch_num, Gift gift) {
            super(millisInFuture, countDownInterval);
            tvGiftSend.setVisibility(View.GONE);
            this.roomSendGift = roomSendGift;
            this.batch_num = batch_num;
            this.gift = gift;
        }

        /**
         * Shows the remaining time in tenths of a second; 2950 ms left shows 29.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tvRepeat.setText("连发\n" + millisUntilFinished / 100);
        }

        /**
         * Publishes one chat line for the whole combo, so a combo of three sends produces a single
         * line with count 3. It is also called directly on the cancel paths, and it clears
         * myCountDownTimer.
         */
        @Override
        public void onFinish() {
            chatPublish("送给老师" + count + "个" + gift.getName() + "，优秀！", "送给老师" + count + "个" + gift.getName() + "，优秀！");
            tvRepeat.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            myCountDownTimer = null;
        }

        /**
         * Handles each repeat tap. If the balance cannot cover the gift, the combo ends and the
         * balance dialog opens. Otherwise count rises, the same batch request is sent again with
         * counter equal to count, and the 3 s window restarts. Example: three taps after the first
         * send send counters 2, 3 and 4.
         */
        public void restart() {

            if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                onFinish();
                cancel();
                showMoneyDialog();
                return;
            }
            cancel();
            count++;

            // The request built at send time is reused while its batch matches; otherwise a new
            // request carries this combo's batch.
            if (roomSendGift == null || !TextUtils.equals(roomSendGift.batch_num, batch_num)
                    ) {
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

        /**
         * Sends a plain gift request with only the amount and the gift id set.
         */
        public void sendGift(int gift_amount) {
            tvRepeat.setVisibility(View.GONE);
            RoomSendGift roomSendGift = new RoomSendGift();
            roomSendGift.gift_amount = gift_amount;
            roomSendGift.gift_id = lastSelectHolder.gift.id;
            BaseApplication.getInstance().sendObjectMessage(roomSendGift);
        }
    }

    /**
     * RtComp has finished initialising. The returned code is used to join the session, and the
     * views are attached on the UI thread.
     */
    @Override
    public void onInited(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl != null) {
                    simpleImpl.joinWithParam("", code);
                    simpleImpl.setVideoView(mVideoSurfaceView);
                    simpleImpl.setGSDocViewGx(mDocView);
                }
            }
        });


    }

    /**
     * Every initialisation error shows a toast chosen by code and then closes the room. Code 6
     * also posts EventLiveOver.
     */
    @Override
    public void onErr(int arg0) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (arg0) {
                    case 6:
                        ToastBetter.show("直播已结束或未开始", Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new EventLiveOver());
                        break;
                    case 0:
                        ToastBetter.show("直播间不存在", Toast.LENGTH_SHORT);
                        break;
                    case 11:
                        ToastBetter.show("直播已过期", Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastBetter.show("直播异常", Toast.LENGTH_SHORT);
                }
                finishLiveActivity();
            }
        });
    }

    @Override
    public void onVoteAdd(VoteGroup arg0) {

    }

    /**
     * Converts the SDK vote result into an AnswerBean with vote counts for the group, each
     * question and each answer, then shows the result dialog. Example: a single question with
     * three answers where the second is correct gives options A, B and C, an answer list of [B]
     * and type 1.
     */
    @Override
    public void onVotePublishResult(final VoteGroup arg0) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (simpleImpl == null || simpleImpl.getRtSdk() == null) {
                    return;
                }

                AnswerBean answerBean = new AnswerBean();
                answerBean.title = arg0.getM_strText();
                answerBean.numuser = arg0.getM_users().length;
                answerBean.content = new ArrayList<>();
                for (int i = 0; i < arg0.getM_questions().size(); i++) {
                    VoteQuestion voteQuestion = (VoteQuestion) arg0.getM_questions().get(i);
                    AnswerItemBean answerItemBean = new AnswerItemBean();
                    answerItemBean.type = voteQuestion.getM_strType().equals("single") ? 1 : 2;
                    answerItemBean.question = voteQuestion.getM_strText();
                    answerItemBean.answer = new ArrayList<>();
                    answerItemBean.options = new ArrayList<>();
                    answerItemBean.numuser = voteQuestion.getM_users().length;
                    for (int j = 0; j < voteQuestion.getM_answers().size(); j++) {
                        VoteAnswer voteAnswer = (VoteAnswer) voteQuestion.getM_answers().get(j);
                        AnswerItemContent content = new AnswerItemContent();
                        content.k = getLetterKey(j);
                        content.v = voteAnswer.getM_strText();
                        content.correct = voteAnswer.isM_bCorrect();
                        content.resultUser = voteAnswer.getM_users().length;
                        if (voteAnswer.isM_bCorrect()) {
                            answerItemBean.answer.add(getLetterKey(j));
                        }
                        answerItemBean.options.add(content);
                    }
                    answerBean.content.add(answerItemBean);
                }
                mAnswerResultDialog = new AnswerResultDialog(GenLiveActivity.this, answerBean);

                mAnswerResultDialog.initData(answerBean);

            }
        });

    }

    /**
     * A deleted vote closes the open answer dialog.
     */
    @Override
    public void onVoteDel(VoteGroup arg0) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
                    mAnswerDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does the same conversion without counts. The dialog also receives the SDK and the vote
     * group.
     */
    @Override
    public void onVotePublish(final VoteGroup arg0) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (simpleImpl == null || simpleImpl.getRtSdk() == null) {
                    return;
                }

                AnswerBean answerBean = new AnswerBean();
                answerBean.title = arg0.getM_strText();
                answerBean.content = new ArrayList<>();
                for (int i = 0; i < arg0.getM_questions().size(); i++) {
                    VoteQuestion voteQuestion = (VoteQuestion) arg0.getM_questions().get(i);
                    AnswerItemBean answerItemBean = new AnswerItemBean();
                    answerItemBean.type = voteQuestion.getM_strType().equals("single") ? 1 : 2;
                    answerItemBean.question = voteQuestion.getM_strText();
                    answerItemBean.answer = new ArrayList<>();
                    answerItemBean.options = new ArrayList<>();
                    for (int j = 0; j < voteQuestion.getM_answers().size(); j++) {
                        VoteAnswer voteAnswer = (VoteAnswer) voteQuestion.getM_answers().get(j);
                        AnswerItemContent content = new AnswerItemContent();
                        content.k = getLetterKey(j);
                        content.v = voteAnswer.getM_strText();
                        if (voteAnswer.isM_bCorrect()) {
                            answerItemBean.answer.add(getLetterKey(j));
                        }
                        answerItemBean.options.add(content);
                    }
                    answerBean.content.add(answerItemBean);
                }
                mAnswerDialog = new AnswerDialog(GenLiveActivity.this, answerBean, simpleImpl.getRtSdk(), arg0, true);

                mAnswerDialog.initData(answerBean, simpleImpl.getRtSdk(), arg0);

            }
        });

    }

    /**
     * A deadline closes the open answer dialog.
     */
    @Override
    public void onVoteDeadline(VoteGroup arg0) {
        if (mAnswerDialog != null && mAnswerDialog.isShowing()) {
            mAnswerDialog.dismiss();
        }
    }

    @Override
    public void onVoteSubmit(VoteGroup arg0) {

    }

    @Override
    public void onVotePostUrl(String arg0, long arg1) {

    }


    @Override
    public void onVoteJoinConfirm(boolean arg0) {

    }


    /**
     * On a network change: mobile data that is not yet allowed asks whether to continue, and
     * allowed mobile data just shows a toast. Wifi with no RtComp yet joins the session, which
     * covers a join that was skipped earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NetChangeStatus event) {
        if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi) {
            new DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", new String[]{"退出", "继续观看"}, false, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    finishLiveActivity();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if (!"NO_WIFI".equals(BaseUtil.getNetworkType())) {
                        return;
                    }
                    BaseApplication.allow_nowifi = true;
                    ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
                }
            });
        } else if ("NO_WIFI".equals(BaseUtil.getNetworkType()) && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG);
        } else if ("WIFI".equals(BaseUtil.getNetworkType()) && !BaseApplication.allow_nowifi && comp == null) {
            joinPlay();
        }
    }

    /**
     * Only S_RUNNING marks the video as playing; it also reveals the main views on the UI thread
     * and starts the visitor timer. S_NONE, S_STOPPED and S_PAUSED clear the flag, and any other
     * state leaves it unchanged.
     */
    private void onRoomPublish(State state) {
        if (state.getValue() == State.S_NONE.getValue()) {
            bVideoPlay = false;
        } else if (state.getValue() == State.S_RUNNING.getValue()) {
            bVideoPlay = true;

            if (BaseUtil.isDestroyed(this)) {
                return;
            }
            if (mDocView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoNetSucess();

                    }
                });
            }
            startVisitorTime();

        } else if (state.getValue() == State.S_STOPPED.getValue()) {
            bVideoPlay = false;
        } else if (state.getValue() == State.S_PAUSED.getValue()) {

            bVideoPlay = false;
        }


    }

    /**
     * Called from the SDK wrapper. Adds the small window on the UI thread.
     */
    private void onVideoStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoMinNetSucess();
            }
        });


    }

    /**
     * Fetches the VIP details named in a broadcast, with course_type 1, and shows the check
     * dialog. Errors show nothing.
     */
    private void genVipPush(String netId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("net_id", netId);
        params.put("course_type", "1");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_wtkvip, params, new NetListener<VipDetailBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipDetailBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipDetailBean vipDetailBean) {
                super.onSuccess(vipDetailBean);
                openDialogCheck(vipDetailBean);
            }

            @Override
            public void onError(int error, @Nullable String msg) {

            }
        });
    }

    /**
     * Looks up a group by id at an external endpoint. Only MsgCode 1 opens the group dialog, using
     * the name and QR url from Data. Other codes, and replies that cannot be parsed, show nothing.
     */
    private void checkWxq(String weChatGroupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("weChatGroupId", weChatGroupId);
        BetterHttpService.Companion.getInstance().postOriginal("http://api.partner-groups.example/api/Resource/GetWeChatGroup", params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("MsgCode") == 1) {
                        WxGroupBean bean = new WxGroupBean();
                        bean.name = jsonObject.getJSONObject("Data").getString("GroupName");
                        bean.wechat_qr_url = jsonObject.getJSONObject("Data").getString("QRCodeUrl");
                        showWxGroupDialog(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onVieToAnswerFirstEnd() {

    }

    @Override
    public void onVieToAnswerFirstSubmit(long arg0, String arg1) {

    }

    @Override
    public void onVieToAnswerFirstStart(int arg0, int arg1) {

    }

    @Override
    public void onCardSubmit(long arg0, int[] arg1) {

    }

    @Override
    public void onCardResultPublish(int arg0, int arg1, int[] arg2, int[] arg3) {
    }

    @Override
    public void onCardPublish(Card arg0) {
    }

    @Override
    public void onCardEnd() {

    }

    @Override
    public void jumpQuestionActivity() {

    }

}
