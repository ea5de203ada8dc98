/*
 * Plays one course chapter's video with CCPlayer on a TextureView, and builds the player screen
 * around it: tab pages, gestures, quality and speed popups, comment, favourite, download and
 * unwatched-section dialogs. onCreate runs initData, which reads the intent extras, before
 * initWidget, which builds the handler, player and tab fragments; applyNetWork then loads the
 * chapter tree and calls playDRMVideo, which resolves a playable chapter and ends in prepareAsync,
 * and onPrepared starts playback. Several flags are shared across all of these paths.
 * isPreparedPlay gates gestures, seek-bar touch, the once-a-second progress tick and play/pause,
 * bZhuDongPause keeps a user pause through resume and re-preparation, and isSurfaceDestroy tells
 * the surface callbacks and onDestroy whether the player was already stopped and reset. EventBus
 * events can reload the list, react to network changes, or sync comment and favourite state.
 */
package com.obvanix.app.account.activity.chapter

import android.media.AudioManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish
import com.obvanix.app.account.dialog.NoSeeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterNoSeeFragment
import com.obvanix.app.account.fragment.ChapterPPTNightFragment
import com.obvanix.app.account.fragment.ChapterTimeTableFragment
import com.obvanix.app.account.fragment.ChapterXJFragment
import com.obvanix.app.account.fragment.CommListFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.FavoriteManager
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.WeakHandler
import com.obvanix.app.account.view.WxAddView
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.provider.Settings
import android.view.MotionEvent
import android.widget.Button
import android.widget.CheckBox
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.ShareCommonView
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import com.obvanix.app.account.colorUi.widget.ColorTextView
import com.obvanix.app.account.dialog.HintDialog
import com.obvanix.app.account.event.RefreshRedPoint
import com.obvanix.app.account.util.ToastBetter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Intent
import android.widget.Toast
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.bean.FirstDetailNode
import com.obvanix.app.account.bean.Message
import com.obvanix.app.account.bean.VipRecFirstDetailNode
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.util.GsonUtil
import java.util.HashMap
import android.app.Activity
import android.view.ViewConfiguration
import android.widget.ImageView
import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.bean.TextBookBean
import android.os.Handler
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.event.SpeedCheckEvent
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.socket.bean.EnterGroup
import com.bokecc.sdk.mobile.play.MediaMode
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_chapter_play.*
import org.greenrobot.eventbus.EventBus
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.obvanix.app.account.util.MySharedPreferences
import java.io.IOException
import android.content.res.Configuration
import android.view.ViewGroup
import com.obvanix.app.account.dialog.DialogCloseCenter
import com.obvanix.app.account.dialog.PlayOrderDialogFragment
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.util.LiveModel
import com.socks.library.KLog
import android.graphics.drawable.BitmapDrawable
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.CommonDialog
import android.graphics.SurfaceTexture
import com.obvanix.app.account.bean.NetChangeStatus
import com.obvanix.app.account.event.CommStatueEvent
import com.obvanix.app.account.event.EventCollectChange
import com.bokecc.sdk.mobile.exception.HuodeException

// Handler message that hides the player controls
const val HIDECONTROLS = 273

/**
 * This activity registers itself as the listener for player errors, buffering, preparation,
 * completion, surface, seek bar, play mode, settings and touch events, so all of that handling
 * lives in this one class.
 *
 * Chapter player: chapter switching, brightness and volume gestures,
 * playback speed, seek handling, preparation callbacks and the dialogs
 * shown from the player.
 */
class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {
    /**
     * True when the current chapter has unwatched ranges. setTabControlWidget reads it to show the
     * "no see" checkbox, and playDRMVideo clears it for each new chapter until getUnWatchProgress
     * or getNoSeeInfo sets it again.
     */
    private var bShowNoSee = false
    private var sPPTName: String? = null
    private var course_id: String? = null
    private var vipCourseId: String? = null
    private var chapter_id : String? = null
    /**
     * Chapter being played. playDRMVideo replaces it with getPlayableChapter's result, so after
     * that call it can point past chapters that have no video_id, or be null, which finishes the
     * activity.
     */
    var mCurrentChapter: Chapter? =null
    /**
     * Set only by startBackupPlay and cleared nowhere in this class, so onError falls back to the
     * backup line at most once for each activity instance; later errors only show a toast.
     */
    private var isBackupPlay = false
    private var isVip = false
    private var subjectId: String? = null
    private var classId: String? = null
    private var unWatchData: UnWatchProgressList? = null
    /**
     * Homework mode from the intent. applyNetWork loads a single record instead of a list, init
     * drops the timetable tab, and initData hides the download button.
     */
    private var isBecomeHomeWork = false
    private var mHandler: WeakHandler? = null
    /**
     * True from onPrepared until the next initPlayData, switchQingxidu, onCompletion, surface
     * destruction or exit. While false, gestures, seek-bar touches, progress ticks and play/pause
     * toggling are ignored.
     */
    private var isPreparedPlay = false
    private var selfInfo: UserInfo? = null
    private var mScreenIsLocked = false
    var course_name: String? = null
    /**
     * Seek bar position in milliseconds. The progress tick and onProgressChanged write it;
     * onStopTrackingTouch and setTvTiaojieGone seek the player to it.
     */
    private var currentProgress: Int = 0       //录播播放进度
    /**
     * Index into the setSpeed table (0 to 3). onPrepared reapplies it, so each newly prepared
     * video keeps the chosen speed.
     */
    private var currentSpeed: Int = 0          //录播播放速度
    /**
     * Last sensor angle snapped to 0, 90, 180 or 270 degrees, or -1 while the device reports no
     * orientation.
     */
    private var mOrientation = 0
    /**
     * Set when the user pauses through playStopChange. While it is set, onResume does not restart
     * playback and onPrepared leaves the video paused.
     */
    private var bZhuDongPause = false
    /**
     * Quality code from the intent. Codes above 20 mean audio-only playback; switchQingxidu keeps
     * this field on the last video quality while in audio mode.
     */
    private var defaultDefinition = DWMediaPlayer.NORMAL_DEFINITION
    /**
     * Mode of the current scroll gesture: -1 undecided, 0 brightness, 1 volume, 2 seek. onScroll
     * decides it once per gesture, and setTvTiaojieGone resets it to -1.
     */
    private var bCurrentType: Int = -1
    private var mAudioManager: AudioManager? = null
    /**
     * Music-stream volume captured when a volume gesture starts; onVolumeSlide adds the finger
     * offset to this base.
     */
    private var mVolume: Int = 0
    /**
     * Maximum music-stream volume, read once in initData; onVolumeSlide uses it both as a scale
     * and as a divisor.
     */
    private var mMaxVolume: Int = 0
    /**
     * Window brightness (0 to 1) captured when a brightness gesture starts, so the offset is
     * applied to a fixed base rather than added up per event.
     */
    private var mBirghtBegin: Float = 0.toFloat()
    /**
     * Player position in milliseconds when a horizontal seek gesture starts; setSeekBar offsets
     * from it.
     */
    private var mSeekBeginPostion: Long = 0
    /**
     * Whether the user has already commented on the current chapter. getHadComment and
     * CommStatueEvent keep it in sync, and it picks which comment dialog opens and whether back
     * shows the close prompt.
     */
    private var hadComment = false
    internal lateinit var mChapterTimeTableFragment: ChapterTimeTableFragment
    internal lateinit var mCourseIntroFragment: ChapterPPTNightFragment
    internal lateinit var mCommFragment: CommListFragment
    private var chapterNoSeeFragment: ChapterNoSeeFragment? = null
    private var noSeeDialog: NoSeeDialog? = null
    private lateinit var mTvPuqing:TextView
    private lateinit var mTvGaoqing:TextView
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var setWin: PopupWindow? = null
    private lateinit var anim: AlphaAnimation
    /**
     * Pager pages in tab order. Their order must match the labels passed to mSelectItems.setItems
     * in init.
     */
    internal lateinit var listFragments: MutableList<Fragment>
    internal var dialogXjFragment: ChapterXJFragment? = null
    private lateinit var fragmentManager: FragmentManager
    private var dialogFragment: MessageFragment? = null
    private var beisuPop: PopupWindow? = null
    private var dialogInfoFragment: MessageInfoFragment? = null
    private var lookTimeManager: LookTimeManager? = null
    private lateinit var wxAddView: WxAddView
    private var mDialog: DialogFragmentUpComm? = null
    private var timer: Timer? = null
    private var teacherID: String? = null
    private var teacherName: String? = null
    private lateinit var definitions: Map<String, Int>
    /**
     * Share setting split on "#&&#". The share button reads indexes 0 to 3; initWidget hides the
     * button unless there are exactly four parts and the first is non-empty.
     */
    private var shareSplits: Array<String>? = null
     var teacherInfoBean: TeacherInfoBean? = null
    /**
     * Chapter tree as loaded. openList inserts the children of the current chapter's branch into
     * it, so it becomes the flattened list the timetable shows. The copy-on-write type lets
     * openList insert while it iterates over a snapshot.
     */
    var list: CopyOnWriteArrayList<Chapter>? = null
    private var mLongDialog: DialogFragmentUpComm? = null
    private var mCommFinishDialog: DialogFragmentUpCommFinish? = null
    //声音模式
    internal var isAudio = false
    internal var favoriteManager: FavoriteManager? = null
    /**
     * True while the seek bar is dragged or a horizontal seek gesture is in progress; the progress
     * tick skips updates so it does not overwrite the position being chosen.
     */
    var bSeekUsing = false
    /**
     * Set when the TextureView surface goes away. onSurfaceTextureAvailable then re-prepares the
     * player, and onDestroy skips stop/reset because onSurfaceTextureDestroyed already did them.
     */
    private var isSurfaceDestroy = false
    private lateinit var mOrientationListener: OrientationEventListener
    private lateinit var mGestureDetector: GestureDetector
    //回放录播
    private var isRecording = false
    /**
     * Selected pager page. refreshCurrentChapterData shows the lecture favourite icon only on page
     * 0.
     */
    private var currentPagePosition = 0
    /**
     * Wraps the TextureView's surface once it is available. playDRMVideo checks isInitialized
     * before using it, so a chapter prepared before the surface exists gets it later in
     * onSurfaceTextureAvailable.
     */
    private lateinit var mSurface: Surface
    private lateinit var player: CCPlayer

    /**
     * Order matters here: window flags and the no-title feature come before setContentView,
     * initData fills intent fields before initWidget reads them, and initWidget creates the player
     * and fragments that applyNetWork's callbacks use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // requestWindowFeature has to run before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_play)
        // Touches on the video area go to onTouch and then to the GestureDetector built in
        // initWidget.
        findViewById<RelativeLayout>(R.id.mRlTopContainer).setOnTouchListener(this)
        initData()
        initLookTime()
        initWidget()
        applyNetWork()
        startListener()
        initClick()
    }

    /**
     * Wires the player buttons. Most handlers first log a statistics event whose video_type is
     * "video" in recording mode and "zjk" otherwise, then call the action method.
     */
    private fun initClick() {
        findViewById<ColorImageView>(R.id.mIvNext).setOnClickListener {
            playNextSubject()
        }
        //播放设置
        findViewById<ColorImageBgView>(R.id.ivSetLiveBg).setOnClickListener {
            var map = HashMap<String, String>()
            if (isRecording) {
                map["video_type"] = "video"
            } else {
                map["video_type"] = "zjk"
            }
            UmengStatistic.onEventMap("play_set_btn", map)
            openPlaySettings()
        }
        //私信
        findViewById<RelativeLayout>(R.id.rlMessage).setOnClickListener {
            var map = HashMap<String, String>()
            if (isRecording) {
                map["video_type"] = "video"
            } else {
                map["video_type"] = "zjk"
            }
            UmengStatistic.onEventMap("play_message_btn", map)
            showPrivateMessage()
        }
        //全屏听吧
        findViewById<CheckBox>(R.id.mCbNoSee).setOnClickListener {
            noSee()
        }
        //语音
        findViewById<CheckBox>(R.id.mYuyin).setOnClickListener {
            if (!isAudio) {
                UmengStatistic.onEventMap("videoplay_audio_btn")
            }
            switchYinpin()
        }
        // The second audio button calls the same toggle as mYuyin but logs no statistics event.
        findViewById<ColorButton>(R.id.mBtnYuYin).setOnClickListener { switchYinpin() }
        //评价视频
        findViewById<ColorLinearLayout>(R.id.mLinearComment).setOnClickListener {
            var map = HashMap<String, String>()
            if (isRecording) {
                map["video_type"] = "video"
            } else {
                map["video_type"] = "zjk"
            }
            UmengStatistic.onEventMap("play_judge_btn", map)
            comment()
        }
        //评价视频
        findViewById<CheckBox>(R.id.mTvComm).setOnClickListener {
            // mTvComm is a CheckBox, so a click toggles its checked state; comment() resets it to
            // hadComment at once, so the box reflects comment state rather than the click.
            UmengStatistic.onEventMap("play_screen_judge_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            comment()
        }
        //全屏锁屏
        findViewById<CheckBox>(R.id.mLockBnt).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_lock_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            switchLock()
        }
        //非全屏返回
        findViewById<ColorImageView>(R.id.mBack).setOnClickListener {onBackPressed() }
        //网络状态按钮
        findViewById<ColorButton>(R.id.mBtnNetStatus).setOnClickListener { netStatusChange() }
        //微信
        findViewById<ColorImageView>(R.id.view_wx_tv_icon).setOnClickListener { wxAddView.openDialog(teacherInfoBean) }
        //倍速
        findViewById<TextView>(R.id.mTvBeisu).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_speed_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            openPopView()
        }
        //下载
        findViewById<ColorImageBgView>(R.id.ivDown).setOnClickListener {
            var map = HashMap<String, String>()
            if (isRecording) {
                map["video_type"] = "video"
            } else {
                map["video_type"] = "zjk"
            }
            UmengStatistic.onEventMap("play_download_btn", map)
            showDownFragment()
        }
        //分享
        findViewById<ColorImageBgView>(R.id.mIvShare).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_share_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            // Builds the share content from shareSplits parts 1, 0, 2 and 3, with an image-resize
            // query appended to part 3. The button is visible only when initWidget found all four
            // parts.
            ShareCommonView(this).showTextImage(ShareBean(shareSplits!![1], shareSplits!![0], shareSplits!![2], "${shareSplits!![3]}?x-oss-process=image/resize,m_mfit,h_200,w_200"), false)
        }
        findViewById<TextView>(R.id.mTvXj).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_list_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            xuanJi()
        }
        findViewById<ColorImageView>(R.id.mIvPlayStop).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_pauseplay_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            playStopChange()
        }
        findViewById<CheckBox>(R.id.mIvScreen).setOnClickListener {
            UmengStatistic.onEventMap("play_screen_fullscreen_btn", hashMapOf("video_type" to if (isRecording) "video" else "zjk"))
            screenChange()
        }
        findViewById<TextView>(R.id.mTvQxd).setOnClickListener {
            showPlaySet()
        }

        findViewById<ColorImageBgView>(R.id.ivCollect).setOnClickListener {
            var map = HashMap<String, String>()
            if (isRecording) {
                map["video_type"] = "video"
            } else {
                map["video_type"] = "zjk"
            }
            UmengStatistic.onEventMap("play_collectvideo_btn", map)
            collect()
        }

    }

    /**
     * Loads the user's own profile once; later onResume calls skip it once selfInfo is set.
     * showPrivateMessage sends selfInfo as the "sender" when it opens the chat panel.
     */
    private fun getUserInfo() {
        if (selfInfo == null) {
            BetterHttpService.getInstance().postGetData(R.string.url_getUserInfoById, hashMapOf<String, String>("target_id" to BaseApplication.getUserId_2()), object : NetListener<UserInfo>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<UserInfo>>() {}.type
                }

                override fun onSuccess(data: UserInfo) {
                    selfInfo = data
                }

                override fun needLogin(): Boolean {
                    return true
                }
            })
        }
    }

    /**
     * Returns true for a logged-in user. Otherwise it shows a dialog whose right button opens the
     * login screen and returns false, so callers must stop on false.
     */
    private fun isLoginDialog(): Boolean {
        if (!BaseApplication.getLoginStatus()) {
            DialogCenter(this, 2, "只有登录用户才能进行此操作，是否登录？",
                    arrayOf("取消", "确定"), true,
                    object : OnDialogListener() {
                        override fun onRightButton() {
                            super.onRightButton()
                            LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
                        }
                    })
            return false
        }
        return true
    }

    //监听手机旋转
    private fun startListener() {
        mOrientationListener = object : OrientationEventListener(this@ChapterPlayActivity) {

            override fun onOrientationChanged(rotation: Int) {
                if (this@ChapterPlayActivity == null || this@ChapterPlayActivity.isFinishing)
                    return
                val lastOri = this@ChapterPlayActivity.mOrientation
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat. Storing -1 makes the next real reading count as a change.
                if (rotation == -1) {
                    this@ChapterPlayActivity.mOrientation = -1
                    return
                } else {
                    if (rotation > 350 || rotation < 10) {
                        this@ChapterPlayActivity.mOrientation = 0
                    } else if (81 <= rotation && 99 >= rotation) {
                        this@ChapterPlayActivity.mOrientation = 90
                    } else if (171 <= rotation && 189 >= rotation) {
                        this@ChapterPlayActivity.mOrientation = 180
                    } else if (261 <= rotation && 279 >= rotation) {
                        this@ChapterPlayActivity.mOrientation = 270
                    }
                }
                // The bucket is updated before the lock check, so a reading taken while locked
                // does not later count as a change after unlocking.
                if (this@ChapterPlayActivity.mScreenIsLocked) {
                    return
                }
                try { // 判断自动旋转是否打开
                    // Follows the system auto-rotate switch: when it is off, nothing rotates. If
                    // the setting cannot be read, the exception is logged and rotation goes ahead.
                    val flag = Settings.System.getInt(this@ChapterPlayActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)
                    if (flag == 0) {
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // Requests a new orientation only when the bucket changed. Sensor 270 maps to
                // landscape and sensor 90 to reverse landscape.
                if (lastOri != this@ChapterPlayActivity.mOrientation) {
                    when (this@ChapterPlayActivity.mOrientation) {
                        0 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        270 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        180 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        90 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
            }
        }
        mOrientationListener!!.enable()
    }

    /**
     * The detector's onDown returns true, so this consumes the whole touch stream and the detector
     * receives the moves it needs for onScroll.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return mGestureDetector!!.onTouchEvent(event)
    }

    /**
     * Shows the loading overlay with the spinner and hides the retry button. The spinner's
     * background must be an AnimationDrawable or the cast fails; it is started only if not already
     * running.
     */
    private fun startLoadingAnimation() {
        findViewById<RelativeLayout>(R.id.mRlLoading).visibility = View.VISIBLE
        findViewById<ColorImageView>(R.id.mIvBetterLoading).visibility = View.VISIBLE
        findViewById<Button>(R.id.mBtnRetryPlay).visibility = View.GONE
        val animationDrawable = findViewById<ColorImageView>(R.id.mIvBetterLoading).background as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    /**
     * Hides the overlay but leaves the spinner image marked visible, so the next
     * startLoadingAnimation only needs to show the container; playOrderSettings hides the spinner
     * itself when it shows the retry button.
     */
    private fun stopLoadingAnimation() {
        findViewById<RelativeLayout>(R.id.mRlLoading).visibility = View.GONE
        findViewById<ColorImageView>(R.id.mIvBetterLoading).visibility = View.VISIBLE
        findViewById<Button>(R.id.mBtnRetryPlay).visibility = View.GONE
        val animationDrawable = findViewById<ColorImageView>(R.id.mIvBetterLoading).background as AnimationDrawable
        if (animationDrawable.isRunning) {
            animationDrawable.stop()
        }
    }

    /*
    游客时，点播课程开始计时
     */
    private fun startVisitorTime() {
        // Only visitors get a manager (see initLookTime); for logged-in users lookTimeManager is
        // null and this does nothing. onPrepared calls it each time a video becomes ready.
        if (lookTimeManager != null) {
            lookTimeManager!!.startTime()
        }
    }

    /**
     * Visitors get a viewing-time limit. initData runs first, so course_id is the intent value
     * here. When the limit is reached, the callback pauses playback if the activity is alive and
     * closes the screen.
     */
    private fun initLookTime() {
        if (!BaseApplication.getLoginStatus()) {
            if (lookTimeManager == null) {
                lookTimeManager = LookTimeManager(WeakHandler(), this@ChapterPlayActivity, 2, course_id, object : LookTimeManager.EixtListener {
                    override fun eixtRoom() {
                        if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                            if (player.isPlaying()) {
                                player.pause()
                            }
                        }
                        finish()
                    }

                })
            }
        }
    }

    /**
     * Nulls the manager after stopping it, so a late onPrepared cannot restart the timer.
     * onDestroy calls it.
     */
    private fun stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager!!.stopTime()
            lookTimeManager = null
        }
    }

    /**
     * 初始化控件
     */
    private fun initWidget() {
        if (TextUtils.isEmpty(BaseApplication.getChapterShare())) {
            findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
        } else {
            shareSplits = BaseApplication.getChapterShare().split("#&&#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (shareSplits!!.size == 4) {
                if ("" == shareSplits!![0]) {
                    findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
                }
            } else {
                findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
            }
        }
        // The hint shows only on the first video visit; the flag is cleared before show, so it
        // does not appear again even if this screen is closed at once.
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            val dialog = HintDialog(this@ChapterPlayActivity, R.style.upgrade_dialog, Gravity.TOP or Gravity.CENTER_HORIZONTAL, false, false)
            dialog.setImageView(R.drawable.hint_dialog_video)
            dialog.setCancelable(true)
            //设置触摸dialog外围，dialog消失
            dialog.setCanceledOnTouchOutside(true)
            BaseApplication.getInstance().setbFirstInVideo(false)
            dialog.show()
        }
        // The progress timer starts here, before the player exists. Ticks do nothing until
        // onPrepared sets isPreparedPlay.
        initHandler()
        val textureView = findViewById<TextureView>(R.id.textureView)
        // The listener is registered before the player is created; onSurfaceTextureAvailable
        // checks ::player.isInitialized for the case where the surface arrives first.
        textureView!!.surfaceTextureListener = this
        initPlayerSurface()
        initSkbProgress()
        val params = findViewById<RelativeLayout>(R.id.mRlTopContainer)!!.layoutParams as LinearLayout.LayoutParams
        // Portrait video height is screen width × 0.5714286; a 1080 px wide screen gives 617 px.
        // onConfigurationChanged uses the same factor when returning to portrait.
        params.height = (BaseUtil.getScreenWidth(this@ChapterPlayActivity) * 0.5714286f).toInt()
        findViewById<RelativeLayout>(R.id.mRlTopContainer)!!.layoutParams = params
        initGesture()
        init(chapter_id, isRecording)
        initPlayWindow()
        if (isRecording) {//录播视频的埋点
            BaseUtil.logTrack("3")
        }

    }

    /**
     * 控制进度
     */
    private fun initSkbProgress() {
        // The activity is the listener, so drag events reach onStartTrackingTouch,
        // onProgressChanged and onStopTrackingTouch below.
        findViewById<SeekBar>(R.id.mSkbProgress)!!.setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.mSkbProgress)!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return !isPreparedPlay//视频还未准备好屏蔽事件，如果已经准备好就可以拖动
            }
        })
    }

    /**
     * 检测网络连接情况
     */
    private fun checkNetWork(): Boolean {
        if (BaseUtil.getNetworkType() == null) {
            findViewById<LinearLayout>(R.id.mLinearNetStatus)!!.visibility = View.VISIBLE
            findViewById<ColorTextView>(R.id.mTvNetStatus)!!.text = "网络未连接，请检查网络设置"
            findViewById<ColorButton>(R.id.mBtnNetStatus)!!.text = "点击重试"

            return false
        } else if ("NO_WIFI" == BaseUtil.getNetworkType() && !BaseApplication.allow_nowifi) {
            findViewById<LinearLayout>(R.id.mLinearNetStatus)!!.visibility = View.VISIBLE
            findViewById<ColorTextView>(R.id.mTvNetStatus)!!.text = "您正在使用非wifi网络，播放将产生流量费用"
            findViewById<ColorButton>(R.id.mBtnNetStatus)!!.text = "继续播放"
            return false
        } else if ("NO_WIFI" == BaseUtil.getNetworkType() && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_SHORT)
        }
        return true
    }

    /**
     * Restarts video playback only if it was prepared and the user had not paused it. Audio mode
     * is skipped because onStop never pauses audio.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
        if (!isAudio) {
            if (!player!!.isPlaying && !bZhuDongPause && isPreparedPlay) {
                player!!.start()
                findViewById<ColorImageView>(R.id.mIvPlayStop)!!.setImageResource(R.drawable.play_icon)
            }
        }
        if (player!!.isPlaying) {
            stopLoadingAnimation()
        }
    }

    /**
     * Stop and reset are skipped if onSurfaceTextureDestroyed already did them; release always
     * runs. The timer is cancelled so no progress ticks are posted after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        mOrientationListener!!.disable()
        isPreparedPlay = false
        player!!.pause()
        if (!isSurfaceDestroy) {
            player!!.stop()
            player!!.reset()
        }
        isSurfaceDestroy = true
        player!!.release()
        timer?.cancel()
        stopVisitorTime()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        wxAddView = WxAddView(this)
        fragmentManager = supportFragmentManager
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        isBecomeHomeWork = intent.getBooleanExtra("BecomeHomeWork", false)
        isRecording = intent.extras!!.getBoolean("isRecording")
        chapter_id = intent.extras!!.getString("chapter_id")
        sPPTName = intent.extras!!.getString("room_name")
        teacherName = intent.extras!!.getString("teacher_name")
        teacherID = intent.extras!!.getString("teacher_id")
        if (!isBecomeHomeWork) {
            // The teacher extra is read only when present; otherwise teacherInfoBean stays null
            // until a list response sets class_teacher_info.
            val teacherObj: TeacherInfoBean? = if (intent != null) {
                if (intent.extras!!.containsKey("teacher")) {
                    intent.getSerializableExtra("teacher") as TeacherInfoBean
                } else {
                    null
                }
            } else {
                null
            }
            teacherInfoBean = teacherObj
            course_id = intent.extras!!.getString("id")
            course_name = intent.extras!!.getString("coursename")
            defaultDefinition = intent.extras!!.getInt("definition")
            isVip = intent.extras!!.getBoolean("isVip", false)
            vipCourseId = intent.extras!!.getString("vip_course_id")
            subjectId = intent.extras!!.getString("sbujectId")
            classId = intent.extras!!.getString("classId")
            findViewById<ColorImageBgView>(R.id.ivDown)!!.visibility = View.VISIBLE
        } else {
            findViewById<ColorImageBgView>(R.id.ivDown)!!.visibility = View.GONE
        }
        // Initial red dot counts only msgNewTotal; the RefreshRedPoint handler below also adds
        // msgUnReadTotal.
        findViewById<ColorImageView>(R.id.ivMessageNew)!!.visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
    }

    /**
     * Re-evaluates the red dot on each RefreshRedPoint event, using the sum of new and unread
     * message counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msgNewTotal: RefreshRedPoint) {
        findViewById<ColorImageView>(R.id.ivMessageNew)!!.visibility = if (BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal > 0) View.VISIBLE else View.GONE
    }

    /**
     * Response wrapper for the homework record endpoint, which returns a single chapter in item.
     */
    inner class HomeWorkRecordingBean {
        var item: Chapter? = null
    }

    /**
     * Loads the chapter data from one of three endpoints: the course detail for normal chapters, a
     * single record in homework recording mode, or the VIP recording list otherwise. On the first
     * load it resolves the chapter and starts playback. A reload (ChapterEvent 0) re-resolves
     * chapter_id in the new list and only refreshes the lecture page.
     */
    fun applyNetWork() {
        if (!this.isRecording) {
            val map = HashMap<String, String>()
            map["course_id"] = course_id!!
            this.mActivityCall = BetterHttpService.getInstance().postGetData(
                    R.string.url_getcoursewithdetail, map, object : NetListener<FirstDetailNode>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<FirstDetailNode>>() {}.type
                }

                override fun onSuccess(`data`: FirstDetailNode) {
                    list = data.list

                    // 数据预处理
                    ObvaNixModel.modelChapterList(list!!)

                    // A null current chapter means this is the first load, so the resolved chapter
                    // is played. Finding no chapter for chapter_id closes the screen.
                    if (mCurrentChapter == null) {
                        mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                        if (mCurrentChapter == null) {
                            ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                            finish()
                            return
                        }
                        playDRMVideo()
                    } else {
                        // On reload, the chapter is looked up again so mCurrentChapter points at
                        // an object in the new list; the playing video is not restarted.
                        mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                        if (mCurrentChapter == null) {
                            ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                            finish()
                            return
                        }
                        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_url,
                                if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                mCurrentChapter!!.id, mCurrentChapter!!.name)
                    }

                    // 当前小节在列表中的位置
                    val index = openList(mCurrentChapter, list!!)
                    mChapterTimeTableFragment.refreshData(index)

                    // The server's class teacher replaces any teacher passed in the intent;
                    // initWxIcon then decides the WeChat icon from it.
                    teacherInfoBean = data.class_teacher_info

                    initWxIcon()
                }

                override fun onFail() {
                    super.onFail()
                    if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                        if (player.isPlaying) {
                            player.pause()
                        }
                    }
                    finish()
                }

                override fun onError(code: Int, message: String?) {
                    super.onError(code, message)
                    finish()
                }
            })
        } else {
            if (isBecomeHomeWork) {
                val map = HashMap<String, String>()
                map["record_id"] = chapter_id!!
                this.mActivityCall = BetterHttpService.getInstance().postGetData(
                        R.string.url_getmyvip_recording_item, map, object : NetListener<HomeWorkRecordingBean>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<HomeWorkRecordingBean>>() {}.type
                    }

                    override fun onSuccess(`data`: HomeWorkRecordingBean) {
                        // Homework mode fills the course fields from the record, marks the session
                        // as VIP and wraps the record in a one-item list, so playback and openList
                        // work as in the other modes.
                        mCurrentChapter = data.item
                        course_id = data.item!!.course_id
                        course_name = data.item!!.name
                        isVip = true
                        vipCourseId = data.item!!.course_id
                        subjectId = data.item!!.id
                        val listBecomeHomeWork : CopyOnWriteArrayList<Chapter> = CopyOnWriteArrayList()
                        listBecomeHomeWork.add(data.item!!)
                        list = listBecomeHomeWork
                        // 数据预处理
                        ObvaNixModel.modelVedioChapterList(list!!)
                        playDRMVideo()
                        if (mCurrentChapter == null) return
                        // The homework branch passes lecture_pdf_url where the list branches pass
                        // lecture_url.
                        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_pdf_url,
                                if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                mCurrentChapter!!.id, mCurrentChapter!!.name)
                    }

                    override fun onFail() {
                        super.onFail()
                        if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                            if (player.isPlaying) {
                                player.pause()
                            }
                        }
                        finish()
                    }

                    override fun onOver() {

                    }
                })
            }else {
                val map = HashMap<String, String>()
                map["course_id"] = course_id!!
                // subject_id is sent only when non-empty, and class_id only when non-empty and not
                // "-1".
                if (!TextUtils.isEmpty(subjectId)){
                    map["subject_id"] = subjectId!!
                }
                if (!TextUtils.isEmpty(classId) && "-1" != classId){
                    map["class_id"] = classId!!
                }
                this.mActivityCall = BetterHttpService.getInstance().postGetData(
                        R.string.url_getmyvip_recording, map, object : NetListener<VipRecFirstDetailNode>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {}.type
                    }

                    override fun onSuccess(`data`: VipRecFirstDetailNode) {
                        list = data.list

                        // 数据预处理
                        ObvaNixModel.modelRecordingList(list!!)
                        if (mCurrentChapter == null) {
                            mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                            if (mCurrentChapter == null) {
                                ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                                finish()
                                return
                            }
                            playDRMVideo()
                        } else {
                            mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                            if (mCurrentChapter == null) {
                                ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                                finish()
                                return
                            }
                            mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_url,
                                    if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                    mCurrentChapter!!.id, mCurrentChapter!!.name)
                        }

                        // 当前小节在列表中的位置
                        val index = openList(mCurrentChapter, list!!)
                        mChapterTimeTableFragment.refreshData(index)

                        teacherInfoBean = data.class_teacher_info

                        initWxIcon()
                    }

                    override fun onFail() {
                        super.onFail()
                        if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                            if (player.isPlaying) {
                                player.pause()
                            }
                        }
                        finish()
                    }

                    override fun onOver() {

                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        finish()
                    }
                })
            }
        }

    }

    /**
     * Forwards a message deletion to the message dialog, only while it is attached.
     */
    override fun deleteMessageListener(s: String, message: Message, group_type: Int) {
        if (dialogFragment != null && dialogFragment!!.isAdded) {
            dialogFragment!!.deleteMessageListener(s, message, group_type)
        }
    }

    /**
     * Type 1 opens the help page in a WebView. Any other type reuses the "basicInfoDialog"
     * fragment if present, gives it the bundle and shows it.
     */
    override fun intoMessageInfo(bundle: Bundle) {
        if (BaseUtil.isDestroyed(this)) return
        if (bundle.getInt("type", 0) == 1) {
            val intent = Intent(this@ChapterPlayActivity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", GsonUtil.initHelpUrl())
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog")
            }
            dialogInfoFragment!!.setData(bundle)
            dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog")
        }
    }

    /**
     * The WeChat icon shows only for non-VIP sessions whose teacher has a non-empty wechat_no. The
     * favourite view is then initialised, so both refresh after every list load.
     */
    private fun initWxIcon() {
        if (!isVip && teacherInfoBean != null) {
            if (!TextUtils.isEmpty(teacherInfoBean!!.wechat_no)) {
                findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.VISIBLE
            } else {
                findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.GONE
            }
        } else {
            findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.GONE
        }

        initCollectView()
    }

    /**
     * File type is "1" when lecture_url contains ".pdf" and "2" otherwise; source type is "3" in
     * recording mode and "1" otherwise. The FavoriteManager is created once and re-initialised on
     * later calls, then the server is asked for the current state.
     */
    private fun initCollectView() {
        if (mCurrentChapter == null) {
            return
        }
        val mDel = if (mCurrentChapter!!.lecture_url.contains(".pdf")) "1" else "2"
        if (favoriteManager == null) {
            favoriteManager =
                FavoriteManager(
                    findViewById<ImageView>(R.id.view_collect_tv_icon),
                    2,
                    chapter_id,
                    if (isRecording) "3" else "1",
                    mDel
                )
        } else {
            favoriteManager!!.initFavoriteInfo(
                2,
                chapter_id,
                if (isRecording) "3" else "1",
                mDel
            )
        }
        isCollectNet(chapter_id, if (isRecording) "3" else "1", mDel)
    }

    /**
     * The item counts as collected when the returned id parses to a number above 0: "17" is
     * collected, "0" is not.
     */
    private fun isCollectNet(sourceId: String?, sourceType: String, fileType: String) {
        val url = R.string.url_check_learn
        val map = HashMap<String, String>()
        map["source_id"] = sourceId!!
        map["source_type"] = sourceType
        map["file_type"] = fileType
        BetterHttpService.getInstance().postGetData(url,
            map,
            object : NetListener<TextBookBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<TextBookBean>>() {
                    }.type
                }

                override fun onSuccess(data: TextBookBean) {
                    val collect =
                        BaseUtil.strToInt(data.id) > 0
                    favoriteManager!!.initFavoriteButton(
                        collect,
                        R.drawable.new_chapter_collected_icon,
                        R.drawable.new_chapter_collect_icon
                    )
                }
            })
    }

    /**
     * Expands the branch that holds the current chapter. Example: top list [A, B], B has children
     * [B1, B2], and B1's child x is current. B's children go after B, giving [A, B, B1, B2]; B1's
     * children go after B1, giving [A, B, B1, x, B2]; the method returns 3. Returns -1 if the
     * chapter is not found.
     */
    private fun openList(
        mCurrentChapter: Chapter?,
        list: CopyOnWriteArrayList<Chapter>
    ): Int {
        // Iteration runs over the snapshot taken when the loop starts, so the rows inserted below
        // are not visited again in this pass.
        for (first in list) {
            if (first == mCurrentChapter) {
                first.bExpand = first.children.size != 0
                list.addAll(
                    list.indexOf(first) + 1,
                    first.children
                )
            } else {
                for (second in first.children) {
                    if (second == mCurrentChapter
                        || second.children.contains(mCurrentChapter)
                    ) {
                        first.bExpand = true
                        second.bExpand = second.children.size != 0
                        list.addAll(list.indexOf(first) + 1, first.children)
                        list.addAll(list.indexOf(second) + 1, second.children)
                    }
                }
            }
        }
        return list.indexOf(mCurrentChapter)
    }

    /**
     * Finds the chapter with this id at the top, second or third level and returns the list's own
     * object, which carries the full data, not the probe. It relies on Chapter.equals matching a
     * probe built from the id alone. Returns null when nothing matches.
     */
    private fun getCurrentChapter(
        list: List<Chapter>,
        chapter_id: String?
    ): Chapter? {
        val current = Chapter(chapter_id)
        if (list.contains(current)) return list[list.indexOf(current)]
        for (first in list) {
            if (first.children != null && first.children.contains(current)) {
                return first.children[first.children.indexOf(
                    current
                )]
            } else {
                for (second in first.children) {
                    if (second.children != null && second.children.contains(
                            current
                        )
                    ) {
                        return second.children[second.children.indexOf(
                            current
                        )]
                    }
                }
            }
        }
        return null
    }

    /**
     * Asks whether the user has commented on this chapter (source type "6" in recording mode, "2"
     * otherwise). It updates the button text, the checkbox and, if attached, the comment page's
     * flag.
     */
    private fun getHadComment(chapter_id: String) {

        val url = R.string.url_comment_tongji

        val map = HashMap<String, String>()
        map["source_type"] = if(isRecording) "6" else "2"
        map["source_id"] = chapter_id
        BetterHttpService.getInstance().postGetData(url,
            map,
            object : NetListener<CommentTongji>() {
                override fun needBindActivity(): Activity? = this@ChapterPlayActivity

                override fun needLogin() = true

                override fun needType(): Type = object : TypeToken<NetGsonBean<CommentTongji>>() {
                }.type

                override fun onSuccess(data: CommentTongji) {
                    hadComment = data.has_comment == 1
                    (findViewById(R.id.mBtnComment) as ColorButton).text =
                        if (hadComment) "我的评价" else "我要评价"
                    (findViewById(R.id.mTvComm) as CheckBox).isChecked = hadComment
                    mCommFragment?.let {
                        if(it.isAdded){
                            it.hasComment = hadComment
                        }
                    }
                }
            })

    }

    /**
     * Opens the long comment dialog only for a logged-in user who has not commented yet. The
     * dialog is rebuilt when it belongs to a different chapter (sourceId empty or different) and
     * reused otherwise.
     */
    fun commentLong(){
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
            return
        }

        if (hadComment) return
        if (mLongDialog == null || (TextUtils.isEmpty(mLongDialog!!.sourceId) || (mLongDialog!!.sourceId != chapter_id))) {
            mLongDialog = null
            mLongDialog = DialogFragmentUpComm.getInstance(
                true, chapter_id,
                if (isRecording) 3 else 2,
                if (isRecording) "001" else null,
                teacherName,
                hadComment
            )
        }
        mLongDialog!!.show(
            fragmentManager.beginTransaction(),
            "dialogCommLongFragment"
        )
    }

    /**
     * Builds the detector for the video area. onDown must return true or the detector never
     * reports the later scroll and fling events.
     */
    private fun initGesture() {
        mGestureDetector = GestureDetector( this,object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if(!mScreenIsLocked) {
                    playStopChange()
                }
                return super.onDoubleTap(e)
            }

            // A confirmed single tap first commits any pending seek, then toggles the controls. It
            // does so only once the video is prepared and the network banner is hidden.
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                setTvTiaojieGone()
                if (isPreparedPlay) {
                    if(findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility==View.GONE){
                        setTabControlWidget(findViewById<RelativeLayout>(R.id.mRlBtnsControls).visibility == View.GONE)
                    }

                }
                return false
            }

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                setTvTiaojieGone()
                return true
            }

            // e1 is the original down event, so distances below are measured from where the touch
            // began, not from the previous event.
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (isPreparedPlay && !mScreenIsLocked) {
                    // The mode is chosen once per gesture, on the first scroll that passes the
                    // touch slop. Horizontal movement means seek. Vertical movement on the right
                    // two fifths means volume, and on the left two fifths brightness. On a 1080 px
                    // screen that is x > 648 and x < 432; starts in the middle fifth stay
                    // undecided and are checked again on the next event.
                    if (bCurrentType == -1) {
                        if (Math.abs(distanceX) >= ViewConfiguration
                                .get(this@ChapterPlayActivity).scaledTouchSlop && Math.abs(
                                distanceX
                            ) > Math.abs(distanceY)
                        ) {
                            bCurrentType = 2
                            mSeekBeginPostion = player.currentPosition
                        } else if (Math.abs(distanceY) >= ViewConfiguration
                                .get(this@ChapterPlayActivity).scaledTouchSlop && Math.abs(
                                distanceY
                            ) > Math.abs(distanceX)
                        ) {

                            if (e1.x > BaseUtil.getScreenWidth(this@ChapterPlayActivity) * 3.0 / 5) {
                                bCurrentType = 1
                                findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                                mVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                            } else if (e1.x < BaseUtil.getScreenWidth(this@ChapterPlayActivity) * 2.0 / 5
                                && (bCurrentType == -1 || bCurrentType == 1)
                            ) {
                                bCurrentType = 0
                                findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                                mBirghtBegin = window.attributes.screenBrightness
                                // -1 means the window follows the system brightness, so the system
                                // value (0 to 255) is read and scaled; 128 becomes about 0.50. If
                                // the setting is missing the value stays -1, and setBrightness's
                                // clamp handles it.
                                if (mBirghtBegin == -1f) {
                                    try {
                                        mBirghtBegin =
                                            Settings.System.getInt(
                                                contentResolver, Settings.System.SCREEN_BRIGHTNESS
                                            ) / 255f
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    // e1.y - e2.y grows as the finger moves up, so upward drags raise brightness
                    // and volume. Seeking uses e2.x - e1.x, so dragging right moves forward.
                    when (bCurrentType) {
                        0 -> {
                            setBrightness(mBirghtBegin, (e1.y - e2.y))
                        }
                        1 -> {
                            onVolumeSlide(mVolume, (e1.y - e2.y))
                        }
                        2 -> {
                            bSeekUsing = true
                            findViewById<LinearLayout>(R.id.mPbLinearLayout).visibility = View.VISIBLE
                            setSeekBar(mSeekBeginPostion.toFloat(), (e2.x - e1.x))
                        }
                    }
                    return true
                }
                return true
            }
        })
        // With long press enabled, holding still would start a long press and stop the detector
        // from reporting further scrolls.
        mGestureDetector!!.setIsLongpressEnabled(false)
    }

    /**
     * Creates the tab pages. Homework mode has two pages (lecture, comments), otherwise three
     * (lecture, timetable, comments). The offscreen limit covers every page so none is destroyed.
     * Only the visible page is resumed.
     */
    fun init(chapter_id: String?, isRecording: Boolean) {

        listFragments = ArrayList()
        mChapterTimeTableFragment = ChapterTimeTableFragment.newInstance(course_name, isRecording)
        mCourseIntroFragment = ChapterPPTNightFragment.newInstance(0, null, chapter_id, sPPTName, isRecording)
        mCommFragment = CommListFragment.getInstance(chapter_id, if (isRecording) 3 else 2, isRecording)
        listFragments.add(mCourseIntroFragment)
        if (!isBecomeHomeWork) {
            listFragments.add(mChapterTimeTableFragment)
        }
        listFragments.add(mCommFragment)
        mViewPager.offscreenPageLimit = if (isBecomeHomeWork) 2 else 3
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return listFragments[position]
            }

            override fun getCount(): Int {
                return listFragments.size
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The lecture favourite icon shows only on page 0 when the chapter has a lecture_url;
            // refreshCurrentChapterData applies the same rule on chapter changes.
            override fun onPageSelected(position: Int) {
                currentPagePosition = position
                if (position == 0 && mCurrentChapter != null) {
                    view_collect_tv_icon.visibility = if (!TextUtils.isEmpty(mCurrentChapter!!.lecture_url)) View.VISIBLE else View.GONE
                } else {
                    view_collect_tv_icon.visibility = View.GONE
                }
            }

        })
        mSelectItems.setItems(if (isBecomeHomeWork) arrayOf("讲义", "评价") else arrayOf("讲义", "课表", "评价"), object : ItemListener() {
            override fun onSelectItems(position: Int) {
                mViewPager.currentItem = position
                // Maps the tapped tab to its statistics event. In homework mode position 1 is the
                // comments tab, so it gets the judgement event, not the list event.
                val playTabBtn = if (isBecomeHomeWork) {
                    if (position == 0) {
                        "play_tab_ppt_btn"
                    } else {
                        "play_tab_judgement_btn"
                    }
                } else {
                    when (position) {
                        0 -> "play_tab_ppt_btn"
                        1 -> "play_tab_list_btn"
                        2 -> "play_tab_judgement_btn"
                        else -> ""
                    }
                }
                val map = HashMap<String?, String?>()
                if (isRecording) {
                    map["video_type"] = "video"
                } else {
                    map["video_type"] = "zjk"
                }
                UmengStatistic.onEventMap(playTabBtn, map)
            }
        }, mViewPager, BaseUtil.getScreenWidth(this), 14, R.attr.video_selector_color_selectitem)
    }

    /**
     * One handler serves both messages. HIDECONTROLS (273) hides the controls. 546 is the
     * once-a-second tick that copies the player position into both progress bars and both time
     * labels, skipped while unprepared or seeking.
     */
    private fun initHandler() {
        mHandler = WeakHandler(Handler.Callback { msg ->
            when (msg.what) {
                273 -> setTabControlWidget(false)
                546 -> if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                    if (isPreparedPlay && !bSeekUsing) {
                        val CurrentPos = player.currentPosition.toInt() //返回的是long型
                        if (!bSeekUsing) {
                            currentProgress = CurrentPos
                        }
                        //设置进度条的进度和播放时间
                        mSkbProgress.progress = CurrentPos
                        mPbProgress.progress = CurrentPos
                        mPbTvTime.text = BaseUtil.millsecondsToStr(CurrentPos.toLong())
                        mTvTime.text = BaseUtil.millsecondsToStr(CurrentPos.toLong())
                    }
                }
            }
            false
        })
        // The timer thread only posts message 546, starting at once and repeating every 1000 ms;
        // the UI work runs in the handler callback. onDestroy cancels the timer.
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                mHandler!!.sendEmptyMessage(546)
            }
        }, 0, 1000)
    }

    /**
     * Creates the player and registers this activity for its callbacks. Audio mode starts from the
     * intent quality: codes 10 or 20 give video, anything above 20 gives audio.
     */
    private fun initPlayerSurface() {
        player = CCPlayer()
        player.reset()
        player.setOnBufferingUpdateListener(this)
        player.setOnPreparedListener(this)
        player.setScreenOnWhilePlaying(true)
        player.setOnCompletionListener(this)
        player.clearMediaData()
        player.setOnDreamWinErrorListener(this)
        player.setOnErrorListener(this)
        player.setOnCompletionListener(this)
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, this)
        isAudio = !(defaultDefinition <= 20)
        startLoadingAnimation()
    }

    /**
     * Central start path for a chapter. It hides the controls, clears UI state and resets the
     * player, then resolves the next playable chapter, closing the screen if there is none. It
     * then refreshes the chapter's data and views, binds the video, and, if checkNetWork allows,
     * prepares asynchronously; onPrepared starts playback.
     */
    private fun playDRMVideo() {
        setTabControlWidget(false)
        bShowNoSee = false
        initPlayData()
        player.pause()
        player.stop()
        player.reset()
        mCurrentChapter = getPlayableChapter(mCurrentChapter)
        if (mCurrentChapter == null) {
            ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
            if (!BaseUtil.isDestroyed(this)) {
                if (player.isPlaying) {
                    player.pause()
                }
            }
            finish()
            return
        }
        getUnWatchProgress(mCurrentChapter!!)
        // SpeedCheckEvent carries the chapter's index in the flattened list (-1 if absent), so
        // other views can mark the playing row.
        EventBus.getDefault().post(SpeedCheckEvent(list!!.indexOf(mCurrentChapter)))
        refreshCurrentChapterData()
        // Forces audio when the quality code is above 20; otherwise the existing audio choice is
        // kept.
        isAudio = if (defaultDefinition > 20) true else isAudio
        player.setVideoPlayInfo(mCurrentChapter!!.id, isRecording, course_id, mCurrentChapter!!.video_id, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this)
        // When the network check fails, the player has its video info but is not prepared; the
        // banner's button (netStatusChange) or a NetChangeStatus event calls playDRMVideo again.
        if (!checkNetWork()) {
            return
        }
        if (::mSurface.isInitialized) {
            player.setSurface(mSurface)
        }

        startLoadingAnimation()
        player.setAudioPlay(isAudio)             //设置音频或视频方式播放
        player.setDefaultDefinition(defaultDefinition)
        player.prepareAsync()
        mLinearNetStatus.visibility = View.GONE

        //刷新清晰度View
        refreshDefView(defaultDefinition)
    }

    /**
     * Passes the joined group's id to the message-info dialog, if one exists, so it can load that
     * group's messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(enterGroup: EnterGroup) {
        if (dialogInfoFragment != null) {
            dialogInfoFragment!!.getImMsgList(enterGroup.group_id)
        }
    }

    /**
     * Syncs views and chapter_id with mCurrentChapter. chapter_id is updated before the comment
     * state and comment list are fetched, so both use the new chapter.
     */
    private fun refreshCurrentChapterData()
    {
        var noPic = false
        if(TextUtils.isEmpty(mCurrentChapter!!.lecture_url) || currentPagePosition!=0)
        {
            noPic = true
        }
        findViewById<ImageView>(R.id.view_collect_tv_icon).visibility = if(noPic) View.GONE else View.VISIBLE
        findViewById<ColorImageBgView>(R.id.ivCollect).setAttrImageResource(if(mCurrentChapter!!.favorited==0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn,mCurrentChapter!!.lecture_url,if(mCurrentChapter!!.homework_question_cnt > 0) 1 else 0, mCurrentChapter!!.id,sPPTName)
        chapter_id = mCurrentChapter!!.id.toString()
        getHadComment(chapter_id!!)
        mCommFragment.refreshList(chapter_id)
        findViewById<TextView>(R.id.mTvTitleName).text = mCurrentChapter!!.name
    }

    /**
     * 查找可播放（有 video_id）的章节
     */
    private fun getPlayableChapter(mCurrentChapter: Chapter?): Chapter? {
        //录播时按 PLAY_THEME 决定向前一节还是向后一节查找，否则向后一节查找
        if (mCurrentChapter == null) {
            return  null
        } else if (mCurrentChapter.video_id != null && !TextUtils.isEmpty(mCurrentChapter.video_id)) {
            return mCurrentChapter
        } else {
            return if (isRecording)
                if (MySharedPreferences.getInstance().getInt("PLAY_THEME", 0) == -1) getPlayableChapter(mCurrentChapter.frontChapter) else getPlayableChapter(mCurrentChapter.nextChapter)
            else getPlayableChapter(mCurrentChapter.nextChapter)
        }
    }

    /**
     * Clearing isPreparedPlay here blocks gestures, seek-bar touches and progress ticks until the
     * next onPrepared.
     */
    private fun initPlayData() {
        isPreparedPlay = false
        findViewById<SeekBar>(R.id.mSkbProgress).progress = 0
        findViewById<ProgressBar>(R.id.mPbProgress).progress = 0
        findViewById<ColorTextView>(R.id.mPbTvTime).text = "00:00"
        findViewById<TextView>(R.id.mTvTime).text = "00:00"
        findViewById<TextView>(R.id.mTvMaxTime).text = "00:00"
    }

    /**
     * The download panel reports "closeDown" as a URI path to ask to be hidden.
     */
    override fun onFragmentInteraction(uri: Uri) {
        if ("closeDown" == uri.path) {
            setTabSelection(false)
        }
    }

    /**
     * Converts the buffered percentage to milliseconds for the secondary progress: 40% of a 600000
     * ms video is 240000. Nothing is updated while the player is not playing.
     */
    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
        if (!player.isPlaying) {
            return
        }
        val progress = percent.toLong() * player.duration / 100
        findViewById<SeekBar>(R.id.mSkbProgress).secondaryProgress = progress.toInt()
    }

    /**
     * 在清晰度按钮上方显示或关闭设置框
     */
    private fun showPlaySet() {
        val location = IntArray(2)
        findViewById<TextView>(R.id.mTvQxd).getLocationOnScreen(location)// 获取控件位置
        val x = location[0]// 获取X
        val y = location[1]// 获取Y
        val xPos = x + findViewById<TextView>(R.id.mTvQxd).width / 2 - setWin!!.width / 2
        val yPos = y - setWin!!.height

        if (!setWin!!.isShowing) {
            setWin!!.showAtLocation(findViewById<TextView>(R.id.mTvQxd), Gravity.NO_GRAVITY, xPos, yPos)
        } else {
            setWin!!.dismiss()
        }
    }

    private fun closeWin() {
        if (setWin != null && setWin!!.isShowing) {
            setWin!!.dismiss()
        }
    }

    /**
     * Builds the quality popup once. Its labels are highlighted for the current definition. The
     * high label passes 20 and the normal label passes 10; both are at most 20, so switching from
     * here always stays in video mode.
     */
    private fun  initPlayWindow()
    {
        if (setWin==null) {

            val setView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.qxd_play_tran, null)
            setWin = PopupWindow(setView, BaseUtil.dip2px(60f), BaseUtil.dip2px(85f))// 创建一个PopuWindow对象
            setWin!!.isFocusable = true// 使其聚集
            setWin!!.isOutsideTouchable = true// 设置允许在外点击消失
            setWin!!.update()
            val dw = ColorDrawable(0x00000000)
            // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
            setWin!!.setBackgroundDrawable(dw)

            mTvGaoqing = setView.findViewById<TextView>(R.id.tv_gaoqing)
            mTvPuqing = setView.findViewById<TextView>(R.id.tv_puqing)
            mTvGaoqing!!.setTextColor(if(defaultDefinition== DWMediaPlayer.HIGH_DEFINITION) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
            mTvPuqing!!.setTextColor(if(defaultDefinition== DWMediaPlayer.NORMAL_DEFINITION) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
            mTvGaoqing!!.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    switchQingxidu (20)
                }
            })
            mTvPuqing!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    switchQingxidu (10)
                }
            })
        }
    }

    /**
     * Seeks to the progress recorded during the drag, clears the seek flag so ticks resume, and
     * schedules the controls to hide in 5 seconds.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = false
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
        player.seekTo(currentProgress.toLong())
        mHandler!!.sendEmptyMessageDelayed(273, 5000L)
    }

    /**
     * Cancels a pending auto-hide so the controls stay visible while dragging.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = true
        if (mHandler!!.hasMessages(273)) {
            mHandler!!.removeMessages(273)
        }
    }

    /**
     * Progress set by the tick also arrives here, so currentProgress always tracks the bar. Only
     * user drags rewrite the time labels, because the tick already writes them.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        currentProgress = progress
        if (fromUser) {
            findViewById<ColorTextView>(R.id.mPbTvTime).text = BaseUtil.millsecondsToStr(currentProgress.toLong())
            findViewById<TextView>(R.id.mTvTime).text = BaseUtil.millsecondsToStr(currentProgress.toLong())
        }
    }

    /**
     * Switches quality or audio mode by re-preparing the player. Codes above 20 mean audio. In
     * audio mode defaultDefinition is left alone, so switching back restores the previous quality:
     * from quality 20, switchYinpin passes 80 (audio, field stays 20), and the next call passes 20
     * back. Audio mode passes 61 to setDefinition.
     */
    override fun switchQingxidu(defaultDefinition: Int) {
        player.pause()
        player.stop()
        closeWin()
        ToastBetter.show("切换中,请稍候", Toast.LENGTH_SHORT)
        startLoadingAnimation()
        isAudio = defaultDefinition > 20
        if (!isAudio) {
            this.defaultDefinition = defaultDefinition
        }
        // Marked unprepared until the re-prepared source reaches onPrepared, so gestures and ticks
        // stay off during the switch.
        isPreparedPlay = false
        try {
            findViewById<CheckBox>(R.id.mYuyin).isChecked = isAudio
            player.reset()
            player.setAudioPlay(isAudio)
            player.setSurface(mSurface)
            player.setDefinition(applicationContext, if(isAudio) 61 else defaultDefinition)
        } catch (e: IOException) {
            e.printStackTrace()
            stopLoadingAnimation()
            ToastBetter.show("播放视频失败~", Toast.LENGTH_SHORT)
        }
        mHandler!!.sendEmptyMessageDelayed(273, 5000L)

        refreshDefView(defaultDefinition)
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
    }

    /**
     * Highlights the active label and sets the button text. In audio mode it shows the audio
     * overlay and starts its animation. Any video code other than HIGH_DEFINITION is labelled as
     * standard quality.
     */
    private fun refreshDefView(defid: Int)
    {
        mTvGaoqing!!.setTextColor(if (DWMediaPlayer.HIGH_DEFINITION == defid) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
        mTvPuqing!!.setTextColor(if (DWMediaPlayer.NORMAL_DEFINITION == defid) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
        findViewById<RelativeLayout>(R.id.audioFrameLayout).visibility = if (isAudio) View.VISIBLE else View.GONE

        findViewById<CheckBox>(R.id.mYuyin).isChecked = isAudio
        if (isAudio) {
            findViewById<TextView>(R.id.mTvQxd).text = "音频"
            startAnimation()
        } else {
            if (DWMediaPlayer.HIGH_DEFINITION != defid) {
                findViewById<TextView>(R.id.mTvQxd).text = "标清"
            } else {
                findViewById<TextView>(R.id.mTvQxd).text = "高清"
            }
        }
    }

    /**
     * 300 ms linear fade-in. Visibility changes at once, so checks made right after this call see
     * the view as visible.
     */
    private fun visibleView(v: View?) {
        anim = AlphaAnimation(0f,1f)
        anim!!.duration = 300
        anim!!.setInterpolator(this@ChapterPlayActivity, android.R.interpolator.linear)
        v!!.startAnimation(anim)
        v.setVisibility(View.VISIBLE)
    }

    /**
     * 300 ms linear fade-out. The view is set to GONE at once, which setTabControlWidget relies on
     * when it checks mRlBtnsControls right after.
     */
    private fun doneView(v: View?) {
        anim = AlphaAnimation(1f,0f)
        anim!!.duration = 300
        //设置插入器
        anim!!.setInterpolator(this@ChapterPlayActivity, android.R.interpolator.linear)
        v!!.startAnimation(anim)
        v.setVisibility(View.GONE)
    }

    /**
     * Shows or hides the overlay controls. When locked, only the lock button remains. When
     * unlocked, landscape shows the lock button and hides the full-screen toggle, and portrait
     * does the reverse. Showing schedules HIDECONTROLS in 5 seconds (a tap at 0 s hides them at 5
     * s); hiding cancels any pending hide and closes the quality popup.
     */
    fun setTabControlWidget(layoutVisibility: Boolean) {
        if (mScreenIsLocked) {
            mLockBnt.visibility = View.VISIBLE
            mLinearBottomControls.visibility = View.GONE
            mLinearTopControls.visibility = View.GONE
            mCbNoSee.visibility = View.GONE
            mIvScreen.visibility = View.GONE
        } else {
            mCbNoSee.visibility = if (bShowNoSee) View.VISIBLE else View.GONE
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            mIvScreen.visibility = if (isLandscape) View.GONE else View.VISIBLE
            mLockBnt.visibility = if (isLandscape) View.VISIBLE else View.GONE

            mLinearBottomControls.visibility = View.VISIBLE
            mLinearTopControls.visibility = View.VISIBLE
        }
        if (layoutVisibility) visibleView(mRlBtnsControls) else doneView(mRlBtnsControls)
        if (mRlBtnsControls.visibility == View.GONE) {
            closeWin()
        }
        if (layoutVisibility) {
            if (mHandler!!.hasMessages(HIDECONTROLS)) {
                mHandler!!.removeMessages(HIDECONTROLS)
            }
            mHandler!!.sendEmptyMessageDelayed(HIDECONTROLS, 5000)
        } else {
            if (mHandler!!.hasMessages(HIDECONTROLS)) {
                mHandler!!.removeMessages(HIDECONTROLS)
            }
        }
    }

    /**
     * Landscape makes the video fill the screen, hides the pager and shows the quality, speed and
     * (outside homework mode) episode buttons. Portrait restores the width and 0.5714286 × width
     * height and the pager. Open dialogs are then dismissed by changeView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = mRlTopContainer.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            mRlTopContainer.layoutParams = lp
            mViewPager.visibility = View.GONE
            mTvQxd.visibility = View.VISIBLE
            if (!isBecomeHomeWork) mTvXj.visibility = View.VISIBLE
            mTvBeisu.visibility = View.VISIBLE
            mIvScreen.visibility = View.GONE
            ll_bottoms.visibility = View.GONE
        } else {
            val lp = mRlTopContainer.layoutParams
            lp.width = BaseUtil.getScreenWidth(this)
            lp.height = (BaseUtil.getScreenWidth(this) * 0.5714286f).toInt()
            KLog.e("config_change", "ori   width=" + BaseUtil.getScreenWidth(this) + "   height=" + lp.height)
            mRlTopContainer.layoutParams = lp

            mIvScreen.visibility = View.VISIBLE
            mLockBnt.visibility = View.GONE
            mViewPager.visibility = View.VISIBLE

            ll_bottoms.visibility = View.VISIBLE
            mTvQxd.visibility = View.GONE
            mTvXj.visibility = View.GONE
            mTvBeisu.visibility = View.GONE
        }
        LiveModel(this).full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        changeView()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Closes the unwatched-section and episode dialogs on orientation change. The state-loss
     * variant avoids an exception if state has already been saved.
     */
    private fun changeView() {
        if (noSeeDialog != null && noSeeDialog!!.showsDialog) {
            noSeeDialog!!.dismissAllowingStateLoss()
        }
        if (chapterNoSeeFragment != null && chapterNoSeeFragment!!.showsDialog) {
            chapterNoSeeFragment!!.dismissAllowingStateLoss()
        }
        if (dialogXjFragment != null && dialogXjFragment!!.showsDialog) {
            dialogXjFragment!!.dismissAllowingStateLoss()
        }
    }

    /**
     * Back does nothing while locked. In landscape it only returns to portrait. In portrait it
     * first closes an open download panel. Otherwise a recording without a comment gets the close
     * prompt, and anything else exits.
     */
    override fun onBackPressed() {
        if (mScreenIsLocked) {
            return
        } else {
            mBack.visibility = View.VISIBLE
            mLockBnt.visibility = View.GONE
            mLockBnt.isChecked = false
            mScreenIsLocked = false
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            if (mDownVideoFragment != null && mDownVideoFragment!!.isVisible) {
                setTabSelection(false)
                return
            }
            if (!hadComment && isRecording) {
                openCloseDialog()
            } else {
                exitChapter()
            }

        }
    }

    /**
     * The "close_alert" preference skips the prompt. Its left button logs a statistics event and
     * exits; the right button opens the long comment dialog and keeps the screen open.
     */
    private fun openCloseDialog() {
        val b = MySharedPreferences.getInstance().getBoolean("close_alert", false)
        if (b) {
            exitChapter()
            return
        }
        DialogCloseCenter(
            false,
            this,
            arrayOf("关闭", "评价"),
            "别走呀！\n视频还没结束呐~",
            true,
            object : CancelDialogListener() {
                override fun onLeftButton() {
                    super.onLeftButton()
                    val map = HashMap<String, String>()
                    if (isRecording) {
                        map["video_type"] = "video"
                    } else {
                        map["video_type"] = "zjk"
                    }
                    UmengStatistic.onEventMap(
                        "play_closewindow_close_btn", map
                    )
                    exitChapter()
                }

                override fun onRightButton() {
                    super.onRightButton()
                    commentLong()
                }
            },
            true)
    }

    /**
     * Sets RESULT_OK for the caller and pauses the player before finish, so sound stops before
     * onDestroy runs.
     */
    private fun exitChapter() {
        isPreparedPlay = false
        setResult(RESULT_OK, Intent())
        if (!BaseUtil.isDestroyed(this)) {
            if (player.isPlaying) {
                player.pause()
            }
        }
        finish()
    }

    /**
     * The isPreparedPlay check makes completion run once per prepared video, because it is cleared
     * here. Recordings follow the stored play order; other chapters advance to the next chapter.
     */
    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        if (isPreparedPlay) {
            isPreparedPlay = false
            setTabControlWidget(false)
            if (mCurrentChapter == null || mCurrentChapter!!.video_id == null) return
            if (isRecording) playOrderSettings() else {
                playNextSubject()
            }
        }
    }

    /**
     * PLAY_THEME 0 means no order has been chosen yet. It shows a retry button that replays the
     * current chapter and asks the user: -1 (backward) or 1 (forward) is stored and this method
     * runs again to play, and 0 exits. With a stored order it plays the previous or next playable
     * chapter. If none is left, it shows a toast and leaves the retry button.
     */
    fun playOrderSettings() {
        val PlayTheme = MySharedPreferences.getInstance().getInt("PLAY_THEME", 0)
        if (PlayTheme == 0) {
            mRlLoading.visibility = View.VISIBLE
            mIvBetterLoading.visibility = View.GONE
            mBtnRetryPlay.visibility = View.VISIBLE
            mBtnRetryPlay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    playDRMVideo()
                }
            })
            var dialogFragment =
                supportFragmentManager.findFragmentByTag("PlayOrderDialogFragment") as PlayOrderDialogFragment?
            if (dialogFragment == null) {
                dialogFragment = PlayOrderDialogFragment()
            }
            dialogFragment.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    when (position) {
                        -1 -> {
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", -1)
                            playOrderSettings()
                        }
                        0 -> exitChapter()
                        1 -> {
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", 1)
                            playOrderSettings()
                        }
                    }
                }
            })
            dialogFragment.show(supportFragmentManager, "PlayOrderDialogFragment")
        } else if (PlayTheme == -1) {
            val findPreSubjects = getPlayableChapter(mCurrentChapter?.frontChapter)
            if (findPreSubjects == null) {
                ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
                if (!BaseUtil.isDestroyed(this)) if (player.isPlaying) player.pause()
                mRlLoading.visibility = View.VISIBLE
                mIvBetterLoading.visibility = View.GONE
                mBtnRetryPlay.visibility = View.VISIBLE
                mBtnRetryPlay.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        playDRMVideo()
                    }
                })
                return
            }
            mCurrentChapter = findPreSubjects
            playDRMVideo()
        } else if (PlayTheme == 1) {
            val findNextSubjects = getPlayableChapter(mCurrentChapter?.nextChapter)
            if (findNextSubjects == null) {
                mRlLoading.visibility = View.VISIBLE
                mIvBetterLoading.visibility = View.GONE
                mBtnRetryPlay.visibility = View.VISIBLE
                ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
                if (!BaseUtil.isDestroyed(this)) if (player.isPlaying) player.pause()
                mBtnRetryPlay.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        playDRMVideo()
                    }
                })
                return
            }
            mCurrentChapter = findNextSubjects
            playDRMVideo()
        }
    }

    /**
     * Index 0 to 3 maps to 1.0x, 1.25x, 1.5x and 2.0x and sets the button label. Other values are
     * stored but change neither the player nor the label.
     */
    override fun setSpeed(finalI: Int) {
        currentSpeed = finalI
        when (finalI) {
            0 -> {
            player.setSpeed(1.0f)
            findViewById<TextView>(R.id.mTvBeisu).text = "x1.0"
        }
            1 -> {
            player.setSpeed(1.25f)
            findViewById<TextView>(R.id.mTvBeisu).text = "x1.25"
        }
            2 -> {
            player.setSpeed(1.5f)
            findViewById<TextView>(R.id.mTvBeisu).text = "x1.5"
        }
            3 -> {
            player.setSpeed(2.0f)
            findViewById<TextView>(R.id.mTvBeisu).text = "x2.0"
        }
        }
    }

    /**
     * brightness is the upward finger distance in pixels; every 200 px adds 0.1. Example: a base
     * of 0.5 and a 400 px upward drag give 0.7, shown as "70%". The result is clamped to 0 to 1
     * and applies to this window only.
     */
    fun setBrightness(mBirghtBegin: Float, brightness: Float) {
        val window = window
        val layoutParams = window.attributes
        var screenBrightness = (mBirghtBegin + brightness * 0.1 / 200.0).toFloat()

        if (screenBrightness > 1) {
            screenBrightness = 1f
        } else if (screenBrightness < 0) {
            screenBrightness = 0f
        }
        findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_brightness), null, null)
        findViewById<TextView>(R.id.mTvTiaojie).text = (screenBrightness * 100).toInt().toString() + "%"

        layoutParams.screenBrightness = screenBrightness
        window.attributes = layoutParams

    }

    /**
     * percent is the upward distance in pixels, and the volume changes by distance × max / 2000.
     * With a maximum of 15, a 400 px drag adds 3, so a base of 5 becomes 8, shown as 8 × 100 / 15
     * = 53%. The result is clamped to 0 to max and set with no system UI (flags 0).
     */
    private fun onVolumeSlide(mVolume: Int, percent: Float) {
        var index = mVolume + (percent * mMaxVolume / 2000).toInt()
        if (index > mMaxVolume)
            index = mMaxVolume
        else if (index < 0)
            index = 0
        if (index == 0) {
            findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_volume_no), null, null)
        } else {
            findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_volume), null, null)
        }
        findViewById<TextView>(R.id.mTvTiaojie).text = (index * 100 / mMaxVolume).toString() + "%"
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
    }

    /**
     * Only moves the bars and labels; setTvTiaojieGone does the actual seek when the gesture ends.
     * Sweeping the full screen width moves a quarter of the duration: for a 600000 ms video on a
     * 1080 px screen, a 540 px drag adds 75000 ms. The result is clamped to 0 to duration.
     */
    fun setSeekBar(currentProgress: Float, seekBar: Float) {
        var current = (currentProgress + seekBar * player.getDuration() / (BaseUtil.getScreenWidth(this) * 4)).toInt().toFloat()
        if (current < 0) {
            current = 0f
        }
        if (current > player.getDuration()) {
            current = player.getDuration().toFloat()
        }
        findViewById<SeekBar>(R.id.mSkbProgress).progress = current.toInt()
        findViewById<ProgressBar>(R.id.mPbProgress).progress = current.toInt()
        findViewById<ColorTextView>(R.id.mPbTvTime).text = BaseUtil.millsecondsToStr(current.toLong())
        findViewById<TextView>(R.id.mTvTime).text = BaseUtil.millsecondsToStr(current.toLong())
    }

    /**
     * Ends a gesture. A pending seek from a drag or gesture is committed from the seek bar's
     * progress. The brightness, volume and seek overlays are hidden, and the gesture mode returns
     * to undecided.
     */
    fun setTvTiaojieGone() {
        if (bSeekUsing) {
            currentProgress = findViewById<SeekBar>(R.id.mSkbProgress).progress
            findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
            player.seekTo(currentProgress.toLong())
            bSeekUsing = false
        }
        findViewById<TextView>(R.id.mTvTiaojie).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mPbLinearLayout).visibility = View.GONE
        bCurrentType = -1
    }

    /**
     * Runs when prepareAsync finishes. It marks the video ready, shows the controls, reapplies the
     * speed, and sizes both bars and the end label to the duration. Playback starts unless the
     * user had paused; in both cases the loading overlay is removed.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (player.isPlaying()) {
            stopLoadingAnimation()
        }
        isPreparedPlay = true
        definitions = player.getDefinitions()
        setTabControlWidget(true)
        setSpeed(currentSpeed)
        findViewById<TextView>(R.id.mTvMaxTime).text = BaseUtil.millsecondsToStr(player.getDuration())
        findViewById<SeekBar>(R.id.mSkbProgress).max = player.getDuration().toInt()
        findViewById<ProgressBar>(R.id.mPbProgress).max = player.getDuration().toInt()
        if (isAudio) {
            findViewById<TextView>(R.id.mTvQxd).text = "音频"
        } else {
            if (defaultDefinition == DWMediaPlayer.HIGH_DEFINITION) {
                findViewById<TextView>(R.id.mTvQxd).text = "高清"
            } else {
                findViewById<TextView>(R.id.mTvQxd).text = "标清"
            }
        }
        startVisitorTime()

        // While the user has paused, preparation must not restart playback.
        if (bZhuDongPause) {
            stopLoadingAnimation()
            return
        }
        player.startPlay()
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)

        stopLoadingAnimation()

    }

    /**
     * 播放选集课程
     */
    fun playChapter(chapter: Chapter?) {
        if (chapter == null || mCurrentChapter == null) {
            if (!BaseUtil.isDestroyed(this)) {
                if (player.isPlaying()) {
                    player.pause()
                }
            }
            finish()
            return
        }
        if (mCurrentChapter == chapter) {
            ToastBetter.show("正在播放该课程", Toast.LENGTH_SHORT)
            return
        }
        sPPTName = chapter.name
        mCurrentChapter = chapter
        teacherName = chapter.teacher_user_nickname
        playDRMVideo()
    }

    /**
     * ACTION_MASK strips the pointer index bits, so a multi-touch up is still matched as ACTION_UP
     * and ends the gesture overlays.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> setTvTiaojieGone()
        }
        return super.onTouchEvent(event)
    }

    /**
     * The episode list needs the chapter list, so it does nothing before the first load. The
     * dialog fragment is reused by tag.
     */
    private fun xuanJi() {
        list ?: return
        var dialogFragment = supportFragmentManager.findFragmentByTag("dialogXjFragment") as ChapterXJFragment?
        if (dialogFragment == null) {
            dialogFragment = ChapterXJFragment.newInstance(isRecording)
        }
        dialogFragment?.show(supportFragmentManager, "dialogXjFragment")

    }

    private fun showPrivateMessage() {
        showPrivateMessage(false, null)
    }

    /**
     * Both branches require login and a live activity. true opens the chat panel with the user's
     * own profile as sender; false opens the message list. Each dialog is reused by tag and shown
     * only if not already added.
     */
    private fun showPrivateMessage(isOpenChatPanl: Boolean, receiver: UserInfo?) {
        if (!isLoginDialog()) {
            return
        }
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (isOpenChatPanl) {
            val bundle = Bundle()
            bundle.putSerializable("sender", selfInfo)
            bundle.putSerializable("receiver", receiver)
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog")
            }
            dialogInfoFragment!!.setData(bundle)
            if (!dialogInfoFragment!!.isAdded) {
                dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog")
            }
        } else {

            dialogFragment = supportFragmentManager.findFragmentByTag("basicDialog") as MessageFragment?
            if (dialogFragment == null) {
                dialogFragment = MessageFragment.newInstance("", "basicDialog")
            }
            if (!dialogFragment!!.isAdded) {
                dialogFragment!!.show(supportFragmentManager, "basicDialog")
            }
        }
    }

    /**
     * Builds the speed popup once and reuses its content view. Each call re-marks the current
     * speed and rebinds the clicks. The popup opens 165 dp above and 5 dp left of the speed
     * button.
     */
    private fun openPopView() {
        val root: View
        if (beisuPop == null) {
            root = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null)
            beisuPop = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            root = beisuPop!!.contentView
        }

        val views = arrayOf(root.findViewById<TextView>(R.id.room_tv_beishu1), root.findViewById<TextView>(R.id.room_tv_beishu2), root.findViewById<TextView>(R.id.room_tv_beishu3), root.findViewById<TextView>(R.id.room_tv_beishu4))
        for (i in views.indices) {
            views[i].isSelected = i == currentSpeed
            val finalI = i
            views[i].setOnClickListener {
                setSpeed(finalI)
                beisuPop!!.dismiss()
            }
        }

        beisuPop!!.isTouchable = true
        beisuPop!!.setBackgroundDrawable(BitmapDrawable())
        beisuPop!!.showAsDropDown(findViewById<TextView>(R.id.mTvBeisu), -BaseUtil.dip2px(5f), -BaseUtil.dip2px(165f))
    }

    /**
     * Shows or hides the download panel, which slides in and out. It is created on first show and
     * added under the "TAGDOWN" tag; VIP sessions pass vipCourseId instead of course_id. The
     * commit allows state loss, so it also works after state has been saved.
     */
    private fun setTabSelection(bShow: Boolean) {
        list ?: return
        var transaction = fragmentManager.beginTransaction()
        mDownVideoFragment = fragmentManager.findFragmentByTag("TAGDOWN") as DownPopPagerFragment?
        if (bShow) {
            if (mDownVideoFragment == null) {
                val id: String?
                if (isVip)
                    id = vipCourseId
                else
                    id = course_id
                mDownVideoFragment = DownPopPagerFragment.newInstance(id, BaseApplication.getInstance().subjectId, course_name, isVip, if (isRecording) "downrecord" else "downchapter", if (isRecording) "video" else "zjk")
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.add(R.id.chapter_content, mDownVideoFragment!!, "TAGDOWN")
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.show(mDownVideoFragment!!)
            }

        } else {
            if (mDownVideoFragment != null) {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.hide(mDownVideoFragment!!)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * A settings fragment that already exists is reused with the arguments it was first created
     * with; only the listener and the current speed are refreshed.
     */
    private final fun openPlaySettings() {
        if (mCurrentChapter == null) {
            return
        }
        var fragment: Fragment? = getSupportFragmentManager().findFragmentByTag("dialogPlaySettingsFragment")
        if (fragment == null) {
            fragment = PlaySettingsFragment.newInstance(1, mCurrentChapter!!.favorited == 1, !isAudio, defaultDefinition, isRecording, isVip)
        }
        val settingsFragment: PlaySettingsFragment = fragment as PlaySettingsFragment
        settingsFragment.setListener(this, currentSpeed)
        settingsFragment.show(getSupportFragmentManager(), "dialogPlaySettingsFragment")
    }

    /**
     * In portrait, the first use shows a tip dialog. Confirming it (position 0) stores the
     * "nosee_tips" flag and fetches the ranges; later uses fetch directly. Landscape always
     * fetches directly and opens the landscape list.
     */
    private final fun noSee() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            val isShow: Boolean = getSharedPreferences("showTip", 0).getBoolean("nosee_tips", false)
            if (!isShow) {
                val dialog: CommonDialog = CommonDialog()
                dialog.setType(dialog.NO_SEE_TIPS, object : ItemListener() {
                    public override fun onSelectItems(position: Int): Unit {
                        super.onSelectItems(position)
                        if (position == 0) {
                            getSharedPreferences("showTip", 0).edit().putBoolean("nosee_tips", true).apply()
                            getNoSeeInfo(true)
                        }
                    }
                }, "")
                dialog.show(getSupportFragmentManager(), "chapterPlayActivity")
            } else {
                getNoSeeInfo(true)
            }
        } else {
            getNoSeeInfo(false)
        }
    }

    /**
     * Asks for the unwatched ranges, adding the player's current position when it has one, with a
     * loading dialog shown during the request. A non-empty result enables the "no see" checkbox;
     * the dialog opens in both cases.
     */
    private final fun getNoSeeInfo(isPortrait: Boolean) {
        if (mCurrentChapter != null) {
            val map: HashMap<String, String> = HashMap()
            val progress: String? = player.getCurrentSeeTips()
            val dialog: BetterDialog = BetterDialog(this, R.style.upgrade_dialog)
            dialog.setTextTip("正在获取中...")
            map.put("source_type", if (isRecording) "4" else "1")
            map.put("source_id", mCurrentChapter!!.id)
            if (progress != null) {
                map.put("cur_progress", progress)
            }
            val apiService: BetterHttpService = BetterHttpService.getInstance()
            val type: Int = R.string.url_getunwatch_progress
            val listener: NetListener<UnWatchProgressList> = object : NetListener<UnWatchProgressList>() {
                public override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<UnWatchProgressList>>() {
                    }.type
                }

                public override fun onSuccess(data: UnWatchProgressList): Unit {
                    super.onSuccess(data)
                    if (!data.unwatch_list.isEmpty()) {
                        bShowNoSee = true
                    }
                    this@ChapterPlayActivity.unWatchData = data
                    showNoSeeDialog(isPortrait)
                }
            }
            apiService.postGetData(type, map, listener, dialog)
        }
    }

    /**
     * Portrait uses NoSeeDialog, which is refreshed with new data when it already exists;
     * landscape uses ChapterNoSeeFragment. The selected item is taken as seconds, so 95 seeks to
     * 95000 ms.
     */
    public final fun showNoSeeDialog(isPortrait: Boolean): Unit {
        if (isPortrait) {
            noSeeDialog = getSupportFragmentManager().findFragmentByTag("noseeDialog_chapterPlayActivity") as NoSeeDialog?
            if (noSeeDialog != null) {
                noSeeDialog!!.notifyDataSetChanged(unWatchData!!)
            } else {
                noSeeDialog = NoSeeDialog.getInstance(this@ChapterPlayActivity.unWatchData!!)
            }
            noSeeDialog!!.listener = object : ItemListener() {
                public override fun onSelectItems(position: Int): Unit {
                    super.onSelectItems(position)
                    player.seekTo(position * 1000L)
                }
            }
            noSeeDialog!!.show(getSupportFragmentManager(), "noseeDialog_chapterPlayActivity")
        } else {
            chapterNoSeeFragment = getSupportFragmentManager().findFragmentByTag("dialogNoSee") as ChapterNoSeeFragment?
            if (chapterNoSeeFragment == null) {
                chapterNoSeeFragment = ChapterNoSeeFragment()
            }
            chapterNoSeeFragment!!.loadData(unWatchData, object : ItemListener() {
                public override fun onSelectItems(position: Int): Unit {
                    player.seekTo(position * 1000L)
                }
            })
            chapterNoSeeFragment!!.show(getSupportFragmentManager(), "dialogNoSee")
        }
    }

    /**
     * Pressing the banner button on mobile data sets allow_nowifi for the whole app, so
     * checkNetWork then passes. A prepared video is resumed; otherwise the chapter is started from
     * scratch.
     */
    private final fun netStatusChange() {
        if (BaseUtil.getNetworkType() != null && "NO_WIFI" == BaseUtil.getNetworkType()) {
            BaseApplication.allow_nowifi = true
        }
        if (checkNetWork()) {
            val mLinearNetStatus: LinearLayout = findViewById(R.id.mLinearNetStatus) as LinearLayout
            mLinearNetStatus.setVisibility(View.GONE)
            if (isPreparedPlay) {
                if (!player.isPlaying()) {
                    player.start()
                }
            } else {
                playDRMVideo()
            }
        }
    }

    /**
     * Toggles play and pause only when prepared and the network banner is hidden. bZhuDongPause
     * records a user pause so onResume and onPrepared do not undo it.
     */
    public final fun playStopChange(): Unit {
        if (isPreparedPlay) {
            val mLinearNetStatus: LinearLayout = findViewById(R.id.mLinearNetStatus) as LinearLayout
            if (mLinearNetStatus.getVisibility() != View.VISIBLE) {
                if (player.isPlaying()) {
                    player.pause()
                    (findViewById(R.id.mIvPlayStop) as ColorImageView).setImageResource(R.drawable.stop_icon)
                    bZhuDongPause = true
                } else if (!player.isPlaying()) {
                    player.start()
                    (findViewById(R.id.mIvPlayStop) as ColorImageView).setImageResource(R.drawable.play_icon)
                    bZhuDongPause = false
                }
            }
        }
    }

    /**
     * Advances one step; playDRMVideo then skips chapters without video and closes the screen with
     * a toast if none remain.
     */
    private final fun playNextSubject() {
        if (mCurrentChapter != null) {
            mCurrentChapter = mCurrentChapter!!.nextChapter
        }
        playDRMVideo()
    }

    /**
     * Toggles between portrait and landscape on request. The lock button's visibility and the
     * audio animation size are set here; onConfigurationChanged handles the rest of the layout.
     */
    private final fun screenChange(): Unit {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            val mLockBnt: CheckBox = findViewById(R.id.mLockBnt) as CheckBox
            mLockBnt.setVisibility(View.GONE)
            initSoundIcon(false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            val mLockBnt: CheckBox = findViewById(R.id.mLockBnt) as CheckBox
            mLockBnt.setVisibility(View.VISIBLE)
            initSoundIcon(true)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    /**
     * Sizes the audio-mode animation: 290 × 210 dp with no margin for true, 180 × 130 dp below the
     * status bar for false. The params object is changed in place.
     */
    private final fun initSoundIcon(isLand: Boolean): Unit {
        val progressBarSound: ColorImageView = findViewById(R.id.progressBarSound) as ColorImageView
        val params: RelativeLayout.LayoutParams = progressBarSound.getLayoutParams() as RelativeLayout.LayoutParams
        if (isLand) {
            params.width = BaseUtil.dip2px(290f)
            params.height = BaseUtil.dip2px(210f)
            params.setMargins(0, 0, 0, 0)
        } else {
            params.width = BaseUtil.dip2px(180f)
            params.height = BaseUtil.dip2px(130f)
            params.setMargins(0, BaseUtil.getStatusBarHeight(), 0, 0)
        }
    }

    /**
     * Starts the audio overlay animation if it is not already running. The view's background must
     * be an AnimationDrawable.
     */
    private final fun startAnimation(): Unit {
        val progressBarSound: ColorImageView = findViewById(R.id.progressBarSound) as ColorImageView
        val animationDrawable: AnimationDrawable = progressBarSound.getBackground() as AnimationDrawable
        val isRunning: Boolean = animationDrawable.isRunning()
        if (!isRunning) {
            animationDrawable.start()
        }
    }

    /**
     * 切换音频和视频模式
     */
    public override fun switchYinpin(): Unit {
        if (!isAudio) {
            switchQingxidu(80)
        } else {
            switchQingxidu(defaultDefinition)
        }
    }

    /**
     * Locking hides the controls and the back button; unlocking shows both. onBackPressed and the
     * gestures also read mScreenIsLocked.
     */
    private final fun switchLock(): Unit {
        mScreenIsLocked = !mScreenIsLocked
        setTabControlWidget(!mScreenIsLocked)
        val back: ColorImageView = findViewById(R.id.mBack) as ColorImageView
        back.setVisibility(if (mScreenIsLocked) View.GONE else View.VISIBLE)
    }

    /**
     * Adds or removes the chapter favourite depending on its current flag. The source type is "5"
     * in recording mode (which also sends course_id) and "2" otherwise. On success the flag flips
     * with (favorited + 1) % 2, so 0 becomes 1 and 1 becomes 0, and ChapterEvent(1) is posted;
     * only TagPage 0 is handled by this activity.
     */
    public override fun collect(): Unit {
        if (mCurrentChapter == null) return
        val urlcollect: Int = if (mCurrentChapter!!.favorited == 1) R.string.url_cancel_bysource else R.string.url_add_coursefavorite
        val map: HashMap<String, String> = HashMap()
        map.put("source_id", mCurrentChapter!!.id + "")
        if (isRecording) {
            map.put("course_id", course_id!! + "")
        }
        map.put("source_type", if (isRecording) "5" else "2")
        val apiService: BetterHttpService = BetterHttpService.getInstance()
        mActivityCall = apiService.postGetData(urlcollect, map, object : NetListener<String>() {
            public override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {
                }.type
            }

            public override fun needLogin(): Boolean {
                return true
            }

            public override fun notLogin(): Unit {
                LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
            }

            public override fun onSuccess(data: String): Unit {
                mCurrentChapter!!.favorited = (mCurrentChapter!!.favorited + 1) % 2
                if (mCurrentChapter!!.favorited == 1) {
                    ToastBetter.show("课程收藏成功", Toast.LENGTH_SHORT)
                } else {
                    ToastBetter.show("取消收藏成功", Toast.LENGTH_SHORT)
                }
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
                EventBus.getDefault().post(ChapterEvent(1))
            }

            // The flag has not changed yet, so favorited == 1 means a removal was attempted, hence
            // the "cancel failed" message. The icon is redrawn from the unchanged flag.
            public override fun onError(code: Int, message: String?): Unit {
                if (mCurrentChapter!!.favorited == 1) {
                    ToastBetter.show("取消收藏失败", Toast.LENGTH_SHORT)
                } else {
                    ToastBetter.show("课程收藏失败", Toast.LENGTH_SHORT)
                }
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
            }

            public override fun onFail(): Unit {
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
            }
        })
    }

    /**
     * Visitors get a login prompt instead of the download panel; errors while building the dialog
     * are only logged.
     */
    private final fun showDownFragment() {
        if (!BaseApplication.getLoginStatus()) {
            try {
                DialogCenter(this@ChapterPlayActivity, 2, "亲~ 您还未登录，\n无法讲义和视频下载,请登录/注册", arrayOf("取消", "去登录"), true, object : OnDialogListener() {
                    public override fun onRightButton(): Unit {
                        super.onRightButton()
                        LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            setTabSelection(true)
        }
    }

    /**
     * The checkbox is reset to hadComment first, so a click never changes its state by itself.
     * Logged-in users who have commented get the finished-comment dialog. Others get the short
     * comment dialog, rebuilt when it belongs to another chapter; recordings pass teacherID.
     */
    fun comment(){
        var cb = findViewById<CheckBox>(R.id.mTvComm)
        cb.isChecked = hadComment
        if (!BaseApplication.getLoginStatus()){
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hadComment) {
            commentFinishLong()
        } else {
            if (mDialog == null || TextUtils.isEmpty(mDialog!!.sourceId) || mDialog!!.sourceId !=  chapter_id.toString()) {
                if (mDialog != null) {
                    mDialog = null
                }
                mDialog = DialogFragmentUpComm.getInstance(false, chapter_id,if (isRecording) 3 else 2, if (isRecording) teacherID else null, teacherName, hadComment)
            }
            mDialog!!.show(fragmentManager.beginTransaction(), "dialogCommFragment")
        }
    }

    /**
     * Shows the user's existing comment. The source type is 6 in recording mode and 2 otherwise.
     * The dialog is rebuilt when it belongs to a different chapter.
     */
    private fun commentFinishLong(){
        if (!BaseApplication.getLoginStatus()){
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hadComment) {
            if (mCommFinishDialog == null || TextUtils.isEmpty(mCommFinishDialog!!.sourceId) || mCommFinishDialog!!.sourceId != chapter_id){
                if (mCommFinishDialog != null) {
                    mCommFinishDialog = null
                }
                mCommFinishDialog = DialogFragmentUpCommFinish.getInstance(chapter_id, if (isRecording) 6 else 2,if (isRecording) "001" else null, BaseApplication.getUserId_2())
            }
            mCommFinishDialog!!.show(fragmentManager.beginTransaction(), "dialogFinishFragment")
        }
    }

    override fun onPlayMode(mediaMode: MediaMode) {

    }

    /**
     * On a player SDK error, only HTTPS playback is switched off here; no retry starts from this
     * method.
     */
    override fun onPlayError(exception: HuodeException?) {
        player.setHttpsPlay(false);
    }

    /**
     * TagPage 0 reloads the chapter list through applyNetWork; other values are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chapterEvent: ChapterEvent) {
        when (chapterEvent.TagPage) {
            0 -> {
                applyNetWork()
            }
        }
    }

    /**
     * Responds to a network change. When checkNetWork passes, it hides the banner and resumes the
     * prepared video or starts the chapter. Otherwise it shows the banner and pauses. Unlike
     * netStatusChange, it does not set allow_nowifi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: NetChangeStatus) {
        if (checkNetWork()) {// 有网络连接
            findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility = View.GONE
            if (isPreparedPlay) {
                if (!player.isPlaying){
                    player.start()
                }
            } else {
                playDRMVideo()
            }

        } else {// 无网络连接
            findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility = View.VISIBLE
            if (player.isPlaying){
                player.pause()
            }
        }
    }

    /**
     * Handles comment changes for the current chapter only, with source types 6 or 3 in recording
     * mode and 2 otherwise; any eventType above 0 means a comment exists. Type 2 refreshes the
     * comment page and controls and rebuilds the short dialog with the new state, unless the
     * existing dialog belongs to another chapter. Type 1 opens the finished-comment dialog and
     * type 0 the comment dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommStatueEvent) {

        if (TextUtils.equals(event.sourceId, mCurrentChapter!!.id.toString())) {
            if (isRecording && (event.sourceType == 6 || event.sourceType == 3) || !isRecording && event.sourceType == 2) {
                hadComment = event.eventType > 0
                if (event.eventType == 2) {
                    mCommFragment.refresh()
                    findViewById<ViewPager>(R.id.mViewPager).arrowScroll(2)
                    findViewById<ColorButton>(R.id.mBtnComment).text = if (hadComment) "我的评价" else "我要评价"
                    var cb = findViewById<CheckBox>(R.id.mTvComm)
                    cb.isChecked = hadComment
                    

                    if (mDialog != null && !TextUtils.equals(mCurrentChapter!!.id.toString(), mDialog!!.sourceId)) {
                        return
                    }
                    mDialog = DialogFragmentUpComm.getInstance(false,mCurrentChapter!!.id.toString(),if (isRecording) 3 else 2, if (isRecording) "001" else null , teacherName, hadComment )

                } else if (event.eventType == 1) {
                    commentFinishLong()
                } else if (event.eventType == 0) {
                    comment()
                }
            }
        }
    }

    /**
     * Wraps the new texture in a Surface and attaches it if the player exists. After an earlier
     * destruction (isSurfaceDestroy), the player was reset, so it is fully re-prepared with the
     * stored quality and its listeners; onPrepared resumes from there.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surfaceTexture)
        if (::player.isInitialized) {
            player.setSurface(mSurface)
        }
        if (isSurfaceDestroy) {
            startLoadingAnimation()
            player.reset()
            player.setSurface(mSurface)
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnBufferingUpdateListener(this)
            player.setOnPreparedListener(this)
            player.setScreenOnWhilePlaying(true)
            player.setDefaultDefinition(defaultDefinition)
            player.prepareAsync()
        }
        isSurfaceDestroy = false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Video pauses when the screen is left and shows the paused icon; audio mode keeps playing in
     * the background.
     */
    override fun onStop() {
        super.onStop()
        if (!isAudio) {
            if (player!!.isPlaying) {

                player!!.pause()
                findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.stop_icon)
            }
        }
    }

    /**
     * Stops and resets the player once, and marks it unprepared so ticks and gestures stop.
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        isPreparedPlay = false
        if (!isSurfaceDestroy) {
            player.stop()
            player.reset()
        }
        isSurfaceDestroy = true
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * 使用备用线路重新播放
     */
    private fun startBackupPlay() {
        player.setBackupPlay(true)
        isBackupPlay = true
        player.reset()
        player.setAudioPlay(isAudio)
        player.setSurface(mSurface)
        player.setDefaultDefinition(defaultDefinition)
        player.prepareAsync()
    }

    /**
     * 播放失败
     */
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        if (BaseUtil.isDestroyed(this)){
        }else{
            if (!isBackupPlay) {
                startBackupPlay()
            } else{
                ToastBetter.show("播放视频失败~", Toast.LENGTH_SHORT)
            }
        }
        return true
    }

    /**
     * 获取未观看区间
     */
    private fun getUnWatchProgress(mCurrentChapter:Chapter) {
        if (mCurrentChapter.learn_video_duration != mCurrentChapter.video_duration){
            val params = HashMap<String, String>()
            params.put("source_type", if (isRecording) "4" else "1")
            params.put("source_id", mCurrentChapter.id)
            BetterHttpService.getInstance().postGetData(R.string.url_getunwatch_progress,
                    params, object : NetListener<UnWatchProgressList>() {

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<UnWatchProgressList>>() {}.type
                }

                override fun onSuccess(data: UnWatchProgressList) {
                    super.onSuccess(data)
                    if (data.unwatch_list.size > 0) {
                        bShowNoSee = true
                    }
                    unWatchData = data
                }

                override fun needLogin(): Boolean {
                    return true
                }
            })
        }else{
            bShowNoSee = false
        }
    }

    /**
     * 收藏取消收藏同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNetEvent: EventCollectChange) {
        val map = HashMap<String, String>()
        map.put("video_type", if (isRecording) "video" else "zjk")
        UmengStatistic.onEventMap("play_ppt_collectppt_btn", map)
        if (collectNetEvent.type == 2 && !TextUtils.isEmpty(chapter_id) ) {
            if (chapter_id == collectNetEvent.id){
                val isPdf = mCurrentChapter!!.lecture_url.contains(".pdf")
                if (isPdf) {
                    mCurrentChapter!!.lecture_pdf_favorite = if (collectNetEvent.isCollect) "1" else "0"
                } else {
                    mCurrentChapter!!.lecture_html_favorite = if (collectNetEvent.isCollect) "1" else "0"
                }
            }
        }
    }

    override fun switchWindow() {}
}
