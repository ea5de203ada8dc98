/*
 * Plays back a recorded class room and keeps the socket room session, chat list and comment,
 * favorite and prize dialogs in step with it. onCreate builds the views and the floating small
 * window, then getRoomInfo loads the room; its response feeds controlDiffentRoom, which creates a
 * BetterVodPlayer, passes the network check and calls joinPlay, and VodSite then hands a vod
 * object id to play. Socket events arrive on the main thread through EventBus and mostly become
 * LiveTranMessage rows in RoomMessageFragment. Replayed chat comes from the server in batches
 * keyed by playback time, is cached in retryArray and is re-posted as playback passes each key.
 * Touches on the top container go through a GestureDetector, which only exists after the room info
 * has arrived, to change brightness, volume or position.
 */
package com.obvanix.app.account.activity.live

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.GenseeInfo
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo
import com.obvanix.app.account.dialog.AnswerDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish
import com.obvanix.app.account.dialog.LiveVipCheckDialog
import com.obvanix.app.account.dialog.PrizeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.NetWorkFragment
import com.obvanix.app.account.fragment.NetWorkLandFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RetryTimeTableFragment
import com.obvanix.app.account.fragment.RoomContributeFragment
import com.obvanix.app.account.fragment.RoomMessageFragment
import com.obvanix.app.account.fragment.RoomPPTNightFragment
import com.obvanix.app.account.fragment.RoomTeacherFragment
import com.obvanix.app.account.fragment.VipRetryXJFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FavoriteManager
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.WeakHandler
import com.obvanix.app.account.view.WxAddView
import com.gensee.media.BetterVodPlayer
import com.gensee.rtlib.ChatResource
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoViewEx
import com.gensee.vod.VodSite
import com.socks.library.KLog
import org.json.JSONArray
import org.json.JSONException
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import com.obvanix.app.account.dialog.PlayOrderDialogFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.TurnUtil
import com.gensee.common.ServiceType
import com.gensee.entity.ChatMsg
import com.gensee.entity.InitParam
import com.gensee.entity.QAMsg
import com.gensee.entity.VodObject
import com.gensee.media.PlaySpeed
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Random
import org.json.JSONObject
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.widget.Toast
import com.obvanix.app.account.bean.JumpingRoom
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.RoomExit
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.event.SpeedCheckEvent
import com.obvanix.app.account.socket.bean.ErrorSocket
import com.obvanix.app.account.socket.bean.UserEnterRoomAll
import com.obvanix.app.account.socket.bean.UserQuitRoom
import com.obvanix.app.account.socket.send.RoomEnter
import com.obvanix.app.account.socket.send.RoomQuit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.drawable.AnimationDrawable
import android.provider.Settings
import android.widget.CheckBox
import com.obvanix.app.account.bean.NetChangeStatus
import com.obvanix.app.account.bean.VipDetailBean
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.event.CommStatueEvent
import com.obvanix.app.account.socket.bean.AnswerBean
import com.obvanix.app.account.socket.bean.AnswerOkbean
import com.obvanix.app.account.socket.bean.ReplayContentSocket
import com.gensee.taskret.OnTaskRet
import android.os.Handler
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.obvanix.app.account.dialog.HintDialog
import android.graphics.PixelFormat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.bean.MyVipLiveBean
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.ColorSelectItemsView
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.dialog.UserInfoDialog
import com.obvanix.app.account.socket.send.UserFollowAnchor
import com.obvanix.app.account.util.GsonUtil
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.bean.ChatItemInfo
import com.obvanix.app.account.socket.bean.Chat
import com.obvanix.app.account.socket.bean.ChatItemMsg
import com.obvanix.app.account.socket.bean.EnterGroup
import com.obvanix.app.account.socket.bean.Light
import com.obvanix.app.account.socket.bean.LoginSuccess
import com.obvanix.app.account.socket.bean.UserEnterRoom
import android.content.res.Configuration
import com.obvanix.app.account.dialog.DialogNoBgUp
import com.obvanix.app.account.dialog.RedGiftDialog
import com.obvanix.app.account.event.RefreshRedPoint
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.socket.bean.FollowAnchor
import com.obvanix.app.account.socket.bean.LiveCoupon
import com.obvanix.app.account.socket.bean.UserBanned
import com.obvanix.app.account.socket.bean.UserUnBanned
import com.obvanix.app.account.util.LiveModel
import com.obvanix.app.account.view.CircleImageView
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity
import com.obvanix.app.account.dialog.DialogWxGroup
import com.obvanix.app.account.socket.bean.PrizeBean
import com.obvanix.app.account.socket.bean.WxGroupBean
import android.net.Uri
import com.obvanix.app.account.adapter.GiftAdapter
import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.dialog.DialogCloseCenter
import com.obvanix.app.account.event.EventCollectChange
import com.obvanix.app.account.event.PrizeAddWxEvent
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.socket.bean.PrizeResultBean

/**
 * Serves as the touch listener of the top video container, so every touch there reaches onTouch
 * and the gesture detector. The other interfaces let the message, settings and download fragments
 * call back into playback, comments, collecting and messaging.
 */
public class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {
    /**
     * Compared with ErrorSocket._m in the 1602 handler, so that an error returned for a room-quit
     * request does not send RoomEnter again right after leaving.
     */
    private var _mRoomQuit = "/v1/room.quit"
    /**
     * Created and enabled by startListener during onCreate and disabled in onDestroy, so
     * startListener has to run before the activity can be destroyed.
     */
    private lateinit var mOrientationListener: OrientationEventListener
    /*****************************************手势调节对象**************************************/
    private var mAudioManager: AudioManager? = null
    /**
     * Read once in onCreate from STREAM_MUSIC. onVolumeSlide uses it as the upper clamp and as the
     * scale for both the drag step and the percent label.
     */
    private var mMaxVolume: Int = 0
    /**
     * The music volume captured when a vertical scroll on the right of the screen starts.
     * onVolumeSlide adds the drag offset to this start value rather than to the live volume, so
     * the change stays relative to where the gesture began.
     */
    private var mVolume = 0
    /**
     * Window brightness, from 0 to 1, taken when a brightness scroll starts. setBrightness adds
     * the drag offset to it. A window value of -1 is replaced by the system setting scaled to
     * 0..1.
     */
    private var mBirghtBegin = 0f
    private var mGestureDetector: GestureDetector? = null //手势对象
    /**
     * Times of the first and second ACTION_DOWN on the floating window. Together with count they
     * detect a double tap within 500 ms in initMove.
     */
    private var firClick: Long = 0
    private var secClick: Long = 0
    /**
     * True while the document view fills the big container and the video sits in the floating
     * window. switchWindow swaps the two views and flips this flag.
     */
    private var bShowPpt = true
    /**
     * Taken from the "show_class" extra. It adds the timetable tab and starts loading
     * listLiveInfos, shows the download button for VIP rooms, and makes trunLiveAfter close a VIP
     * replay instead of opening the after page.
     */
    internal var bShowClass = false
    /**
     * True in video mode. switchYinpin sets it false for audio-only mode, and every visibility
     * rule for the floating window then keeps it hidden.
     */
    private var bShipin = true
    /**
     * paramX and paramY hold the window position, and lastX and lastY the raw touch point,
     * captured on ACTION_DOWN. btnMove offsets the window from these saved values, not from the
     * previous move.
     */
    private var paramX: Int = 0
    private var paramY: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Updated from socket enter and quit events. It is shown together with currentNum in the
     * viewer label and passed to LiveAfterActivity as look_user_num.
     */
    private var room_online_count = 0//在线人数
    /**
     * Course favorite state. It starts from mLiveInfo.favorited and changes only when an add or
     * cancel request succeeds. collect() reads it to choose which request to send.
     */
    internal var isCollect = false
    private var isLandScape = false
    private var isStop = false
    /**
     * Created in initVideoView and first placed in the floating window by initSmallViews.
     * controlDiffentRoom hands it to each new player, and switchWindow moves it between the two
     * containers.
     */
    lateinit var mVideoSurfaceView: GSVideoViewEx
    /**
     * Container that is added to wmVideo as the floating window. It holds one content view, either
     * the video or the document, plus a close button rebuilt by each addSmallViews call.
     */
    private lateinit var mSmallShowView: RelativeLayout
    /**
     * Set by the floating window's close button and cleared by switchWindow. Every rule that shows
     * the floating window checks it first.
     */
    private var isClose = false//小屏是否关闭
    /**
     * Room shown now, read from the intent. onNewIntent replaces it. It is set to "" before
     * turnRetry so that onNewIntent's same-room check cannot reject reopening the room that was
     * just played.
     */
    lateinit var room_id: String
    /*****************************************小窗口设置对象**************************************/
    private var params: WindowManager.LayoutParams? = null
    /*****************************************生成小窗口视图对象**************************************/
    private lateinit var wmVideo: WindowManager
    /**
     * Selected ViewPager page. In portrait the floating window is shown only on page 0, the chat
     * page.
     */
    private var index = 0
    private var currentNum = 0
    /**
     * Number of ACTION_DOWN events on the floating window since the last reset. The second down
     * resets it whether or not it counted as a double tap.
     */
    internal var count = 0
    //当前的视频状态，是亮度调节还是音量或是seek
    private var bCurrentType = -1
    internal var bPlay = false
    internal var mVipDialog: LiveVipCheckDialog? = null
    /**
     * Created per room in controlDiffentRoom and set to null by playRelease. play() does nothing
     * once it is null, so a vod object that arrives after release is ignored.
     */
    var player: BetterVodPlayer? = null
    /**
     * Set by joinPlay. The NetChangeStatus handler calls joinPlay on Wi-Fi only while this is
     * still null, which covers a room whose start was held at the mobile-data dialog.
     */
    private var vod: VodSite? = null
    //是否锁屏
    private var mScreenIsLocked = false//是否锁屏
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var mAnswerDialog: AnswerDialog? = null
    private var dialogCenter: DialogCenter? = null
    private var mRetryTimeTableFragment: RetryTimeTableFragment? = null
    /***************************************当前状态标记******************************************/
    private var dialogXjFragment: VipRetryXJFragment? = null
    /**
     * Delivers VIDEOSIZE, which hides the controls 5 s after they appear, and
     * WEAKMESSAGEVIDEOSMALL, which refreshes the floating window after the download panel closes.
     */
    private lateinit var weakHandler: WeakHandler
    private var anim: AlphaAnimation? = null
    /**
     * The extras_data of mLiveInfo. It supplies the room number and passwords for InitParam, and
     * joinPlay closes the activity when it is null.
     */
    private var genseeInfo: GenseeInfo? = null
    /**
     * Speed index from 0 to 3 as used by setSpeed. play() applies it again because each room gets
     * a new player, which keeps the chosen speed across lessons.
     */
    private var currentSpeed = 0 //倍速
    /**
     * True while mSmallShowView is attached to wmVideo. It guards addView and removeView so
     * neither runs twice, and initWindowPoint skips updateViewLayout while it is false.
     */
    private var isAdd = false
    /**
     * Set the first time the small video is ready, in videoMinNetSucess. Until then seek bar
     * touches are consumed and the play/pause button does nothing.
     */
    private var isSuccess = false
    /**
     * Comment dialog for this room. It is rebuilt only when its source id is empty or differs from
     * room_id, and dropped after a submit event.
     */
    private var mDialog: DialogFragmentUpComm? = null
    /**
     * The end-of-replay comment dialog, kept for reuse while it belongs to room_id.
     */
    private var mLongDialog: DialogFragmentUpComm? = null
    /**
     * The view of an already submitted comment, opened by commentFinishLong.
     */
    private var mCommDialog: DialogFragmentUpCommFinish? = null
    private var isVip = false
    private var prizeDialog: PrizeDialog? = null
    /**
     * The viewer's own profile from UserEnterRoom. openDialog and the UserInfo event dereference
     * it, so those paths assume the socket has entered the room.
     */
    private var selfInfo: UserInfo? = null
    private var beisuPop: PopupWindow? = null
    private var isChangeView = false
    /**
     * Total duration in milliseconds. The time label, the gesture seek clamp and updatePlayTime's
     * guard use it as the upper bound.
     */
    var allTime = 0
    /**
     * Playback position in milliseconds. A horizontal gesture seek starts from it, and
     * setTvTiaojieGone overwrites it with the seek bar value it seeks to.
     */
    var currentPosition = 0
    /**
     * True while the user drags the seek bar or seeks by gesture. setTvTiaojieGone seeks the
     * player only when it is set, then clears it.
     */
    var bSeekUsing: Boolean = false
    var anchorInfo: UserInfo? = null
    /**
     * Room details from the room info request. Most view setup and dialogs dereference it, so they
     * must not run before that response.
     */
    var mLiveInfo: LiveInfo? = null
    /**
     * Lessons of the course, loaded only in timetable mode. playOrderSettings indexes into it, and
     * setTabSelection does nothing until it has loaded.
     */
    var listLiveInfos: List<LiveInfo>? = null
    /**
     * Set when playback is paused because another screen takes over, such as a question page or a
     * jump to a non-VOD room. onResume resumes playback and clears it.
     */
    private var autoStop = false
    /**
     * Whether the viewer has already commented on this room, from the comment statistics request
     * and comment events. It picks between the comment dialog and the submitted-comment view.
     */
    internal var hasComment = false
    /**
     * Set when the viewer picks the finish option in the play-order dialog. trunLiveAfter then
     * adds the comment extras to the after page.
     */
    var isComplete = false
    /**
     * Makes trunLiveAfter start LiveAfterActivity at most once. The 1600 socket error is also
     * ignored once it is set.
     */
    private var isEnter = false
    /***************************************当前状态标记******************************************/
    private var isOnceEnter = false
    /**
     * True while a replay-content request is in flight. The seek bar listener sends no new request
     * until onOver or addRetryContent clears it.
     */
    private var isRetrying = false
    /**
     * Cleared when the server returns an empty object. After that no more replay-content requests
     * are sent for this activity.
     */
    private var isMessage = true
    private var dialogFragment: MessageFragment? = null
    private var dialogInfoFragment: MessageInfoFragment? = null
    private var dialogNetWorkFragment: NetWorkFragment? = null
    private var dialogNetWorkLandFragment: NetWorkLandFragment? = null
    /**
     * Built once for the lecture-favorite icon and re-initialised with each new room's id and
     * lecture type.
     */
    private var favoriteManager: FavoriteManager? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Exists only for viewers who are not logged in. It times the guest visit and closes the
     * activity through its exit callback.
     */
    private var lookTimeManager: LookTimeManager? = null
    private var mCourseIntroFragment: RoomPPTNightFragment? = null
    private lateinit var mDocView: GSDocViewGx
    //检测屏幕转动的方向
    private var mOrientation = 0
    /**
     * Seek bar position when a horizontal gesture seek started. setSeekBar adds the drag offset to
     * it.
     */
    private var mSeekBeginPostion = 0
    /**
     * Cached replay messages. Each key is a playback time as text and each value is a JSON array
     * of socket message strings. LinkedHashMap keeps the server's order, so batches due together
     * are re-posted in that order.
     */
    private var retryArray: LinkedHashMap<String, String>? = null
    private var roomContributeFragment: RoomContributeFragment? = null
    /**
     * Room data from the socket, used for the light animation's create_time and the coin count
     * passed to the after page.
     */
    private var roomInfo: RoomInfo? = null
    private var roomMessageFragment: RoomMessageFragment? = null
    private var roomTeacherFragment: RoomTeacherFragment? = null
    /**
     * Teacher card, cached after the first fetch or event. applyNetWork does nothing once it is
     * set.
     */
    private var teacherInfo: TeacherInfoBean? = null
    private var teacherName: String? = null
    /**
     * Starts as the anchor id from the room info. UserEnterRoom replaces it with class_teacher_id.
     * The teacher card request and the comment dialogs use whichever value is current.
     */
    private var teacherid: String? = null
    private var wxAddView: WxAddView? = null
    //拖动进度时补发已缓存的、早于当前进度的回放消息
    private val mSeekBarListener = object : SeekBar.OnSeekBarChangeListener {
        // Example with cached keys "10000", "20000" and "30000" at progress 25000: the first two
        // arrays are re-posted entry by entry through startWebSocketService("message", ...) and
        // removed, and "30000" waits. With an empty cache, no request in flight and isMessage set,
        // the next 50 messages from progress onward are requested.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress 0 sends nothing and replays nothing.
            if (progress == 0) {
                return
            }
            if (retryArray == null) {
                retryArray = LinkedHashMap()
            }
            if (retryArray!!.size == 0) {
                retryArray!!.clear()
                if (!isRetrying && isMessage) {
                    sendReplayContent(room_id, UPDATE_NUM, progress)
                }
            } else {
                // An explicit iterator is used so entries can be removed while looping without a
                // ConcurrentModificationException.
                val iterator = retryArray!!.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val key = entry.key
                    // The key is parsed to a number and compared with progress in the same unit as
                    // the msec_start that was sent.
                    if (BaseUtil.getInt(key)!! < progress) {
                        try {
                            val array = JSONArray(retryArray!![key])
                            for (i in 0 until array.length()) {
                                BaseApplication.getInstance().startWebSocketService("message", array.getString(i))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Removing each batch after sending means it is posted once, even though
                        // progress keeps passing its key.
                        iterator.remove()
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            bSeekUsing = true
        }

        // After the player seeks, the cache is emptied, so the next progress tick at the new
        // position finds no entries and fetches fresh messages starting there instead of replaying
        // batches from the old range.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            bSeekUsing = false
            player?.seekTo(seekBar.progress)
            if (retryArray == null) {
                retryArray = LinkedHashMap()
            } else {
                retryArray!!.clear()
            }
        }
    }

    /**
     * Returns the login state at once. When logged out it also shows a confirm dialog whose right
     * button opens the login page, without waiting for the answer.
     */
    fun isLoginDialog(): Boolean {
        if (!BaseApplication.getLoginStatus()) {
            DialogCenter(this, 2, "只有登录用户才能进行此操作，是否登录？", arrayOf("取消", "确定"), true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    LoginPageActivity.startLoginActivity(this@GenBackActivity)
                }
            })
            return false
        } else {
            return true
        }
    }

    /**
     * Steps run in a fixed order. Window flags and the no-title feature come before super and
     * setContentView. initVideoView must create the video view before initSmallViews places it.
     * initViewPage creates the window params and fragments that the room info response later uses,
     * before getRoomInfo is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        KLog.e("GenBackActivity", "onCreate")
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Android requires window features to be requested before content is set, so this cannot
        // move below setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去除标题栏
        super.onCreate(savedInstanceState)

        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //获取系统当前媒体音量的最大值
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        fragmentManager = supportFragmentManager
        wmVideo = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        bShowClass = intent.getBooleanExtra("show_class", false)
        room_id = intent.getStringExtra("room_id")
        ChatResource.initChatResource(BaseApplication.getInstance())
        setContentView(R.layout.activity_base_retry)
        initVideoView()
        initSmallViews()
        initHandler()
        startVideoAnimation()//视频底部view动画
        startListener()
        // Cleared again in onDestroy, so it is true only while this screen exists.
        BaseApplication.isLiving = true
        // Applies the layout for the orientation the activity starts in, because
        // onConfigurationChanged only covers later rotations.
        viewChanged(resources.configuration.orientation)//设置属性
        initViewPage()
        // false marks the first load, so the VIP tracking call in the response runs only here and
        // not after onNewIntent.
        getRoomInfo(false)
    }

    /**
     * One PopupWindow is kept and reused. Its four items get new click listeners and selection on
     * each opening, so the highlighted item follows currentSpeed.
     */
    private fun openPopView() {
        val popView: View
        if (beisuPop == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null)
            beisuPop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            popView = beisuPop!!.contentView
        }
        // Item positions 0 to 3 match the speed indices handled by setSpeed.
        val btnSpeed = arrayOf(popView.findViewById<TextView>(R.id.room_tv_beishu1), popView.findViewById<TextView>(R.id.room_tv_beishu2), popView.findViewById<TextView>(R.id.room_tv_beishu3), popView.findViewById<TextView>(R.id.room_tv_beishu4))
        for (i in btnSpeed.indices) {
            btnSpeed[i].isSelected = if (i == currentSpeed) true else false
            val finalI = i
            btnSpeed[i].setOnClickListener {
                setSpeed(finalI)
                beisuPop!!.dismiss()
            }
        }
        beisuPop!!.isTouchable = true
        // A background drawable lets the focusable popup close on an outside touch on older
        // Android versions.
        beisuPop!!.setBackgroundDrawable(BitmapDrawable())
        // The negative y offset of 165 dp moves the popup up over the button rather than dropping
        // it below.
        beisuPop!!.showAsDropDown(findViewById<Button>(R.id.mBtnBeiSu), -BaseUtil.dip2px(5F), -BaseUtil.dip2px(165f))
    }

    companion object {
        const val HANDLER_MSG1 = 273
        const val HANDLER_MSG2 = 274
        /**
         * Sent as the limit of every replay-content request.
         */
        private const val UPDATE_NUM = 50

        // 隐藏控制按钮
        private const val VIDEOSIZE = 0X111

        // 刷新小窗口的显示状态
        const val WEAKMESSAGEVIDEOSMALL = 0X112
    }

    /**
     * 设置播放倍速
     */
    override fun setSpeed(speed: Int) {
        // The index is stored first, and play() applies it again to later players. For example, 2
        // selects SPEED_150 and labels the button "x1.5". An index outside 0 to 3 is stored but
        // changes neither the player nor the label.
        currentSpeed = speed
        when (speed) {
            0 -> {
                player?.setSpeed(PlaySpeed.SPEED_NORMAL, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.0"
            }
            1 -> {
                player?.setSpeed(PlaySpeed.SPEED_125, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.25"
            }
            2 -> {
                player?.setSpeed(PlaySpeed.SPEED_150, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.5"
            }
            3 -> {
                player?.setSpeed(PlaySpeed.SPEED_200, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x2.0"
            }
        }
    }

    private fun sendReplayContent(room_id: String, limit: Int, second_start: Int) {
        // Marked before the request is sent and cleared when it ends (onOver), answered, failed or
        // unparsable, so a later progress tick can ask again.
        isRetrying = true
        // msec_start carries the seek bar progress, so the server answers with messages from that
        // position on, at most limit of them.
        val params = HashMap<String, String>().apply {
            this["room_id"] = room_id
            this["msec_start"] = "" + second_start
            this["limit"] = "" + limit
        }
        // The call is kept in mActivityCall, replacing any earlier reference.
        mActivityCall = BetterHttpService.getInstance().postOriginal(R.string.url_replay_content, params, object : NetListener<String>() {
            override fun needType(): Type {
                return object : TypeToken<String>() {

                }.type
            }

            override fun onSuccess(data: String) {
                super.onSuccess(data)
                try {
                    // getString returns the text of "data" whether it is a string or a nested
                    // object, so it can be parsed again to reach "list". That list is the
                    // time-keyed object that addRetryContent expects.
                    val listStr = JSONObject(data).getString("data")
                    val originObj = JSONObject(listStr)
                    addRetryContent(originObj.getString("list"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onOver() {
                isRetrying = false
            }

        })
    }

    /**
     * Builds the login parameters from genseeInfo and the logged-in profile, then asks a new
     * VodSite for the vod object. Only onVodObject acts on the answer, by passing its id to play.
     */
    private fun joinPlay() {
        if (genseeInfo == null) {
            finishBackActivity()
            return
        }
        val p = InitParam()
        p.domain = "webcast.example"
        // A missing back-room number is sent as an empty string.
        p.number = if (null == genseeInfo!!.backroom_number) "" else genseeInfo!!.backroom_number
        p.nickName = BaseApplication.getLoginInfo().nickname
        p.vodPwd = genseeInfo!!.room_vod_password
        p.loginPwd = genseeInfo!!.room_password
        p.serviceType = ServiceType.WEBCAST
        // A random id is drawn on each call and used when no mobile number is available.
        val userId = Random().nextLong()
        // Use the mobile number as user id when logged in, otherwise a random id
        p.userId = (if (BaseApplication.getLoginInfo() != null) if (BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) java.lang.Long.parseLong(BaseApplication.getLoginInfo().mobile) else userId else userId).toLong()
        p.download = false
        // liveId is set only when the room has a video id, and mLiveInfo must already be loaded
        // here.
        if (!TextUtils.isEmpty(mLiveInfo!!.video_id)) {
            p.liveId = mLiveInfo!!.video_id
        }
        // Each call creates a new VodSite and replaces the previous one in vod.
        vod = VodSite(this)
        vod!!.setVodListener(object : VodSite.OnVodListener {
            override fun onVodObject(o: String) {
                play(o)
            }

            override fun onVodDetail(detail: VodObject) {

            }

            override fun onVodErr(i: Int) {
            }

            override fun onChatHistory(s: String, list: List<ChatMsg>, i: Int, b: Boolean) {

            }

            override fun onQaHistory(s: String, list: List<QAMsg>, i: Int, b: Boolean) {
            }
        })
        vod!!.getVodObject(p)
    }

    /**
     * Returns when the player was already released, for example when the user left before the vod
     * object arrived. The stored speed is applied before playback starts.
     */
    private fun play(bookId: String) {
        if (player == null) return
        setSpeed(currentSpeed)
        player?.play(room_id, bookId, GenBackPlayListener(this), "", false)
    }

    /**
     * 开始播放逻辑
     */
    fun playOrderSettings(index: Int) {
        val mPlayTheme = MySharedPreferences.getInstance().getInt("PLAY_THEME", 0)

        // Theme 0 shows the replay button and the order dialog. Choosing -1 or 1 stores the choice
        // and calls this method again, so later lessons follow it without asking. Choosing 0 marks
        // the lesson complete and opens the after page.
        if (mPlayTheme == 0) {
            findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
            findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
            findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                // Clearing room_id lets onNewIntent accept this same lesson again instead of
                // showing the already-playing toast.
                room_id = ""
                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
            }

            // An order dialog that is already attached under this tag is reused rather than adding
            // a second one.
            val orderFragment = supportFragmentManager
                    .findFragmentByTag("PlayOrderDialogFragment") as PlayOrderDialogFragment?
                    ?: PlayOrderDialogFragment()

            orderFragment.setListener(object : ItemListener() {
                override fun onSelectItems(index2: Int) {
                    when (index2) {
                        -1 -> {
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", -1)
                            playOrderSettings(index)
                        }
                        0 -> {
                            isComplete = true
                            trunLiveAfter(3)
                        }
                        1 -> {
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", 1)
                            playOrderSettings(index)
                        }
                    }
                }
            })
            orderFragment.show(supportFragmentManager, "PlayOrderDialogFragment");

        } else if (mPlayTheme == -1) {
            // At the first lesson, index 0, there is no previous one, so only the end toast and
            // the replay button are shown.
            if (index <= 0) {
                ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
                findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                    room_id = ""
                    TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
                }
            } else {

                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index - 1])
            }
        } else if (mPlayTheme == 1) {
            if (index + 1 >= listLiveInfos!!.size) {
                ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
                findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                    room_id = ""
                    TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
                }
            } else {
                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index + 1])
            }
        }
    }

    /**
     * time is in milliseconds. Values above allTime are ignored, which includes every update while
     * allTime is still 0. Example: 65000 of 600000 shows formatTime(65) + "/" + formatTime(600).
     */
    fun updatePlayTime(time: Long) {
        if (time > allTime) {
            return
        }
        val isTime = BaseUtil.formatTime((time / 1000).toInt()) + "/" + BaseUtil.formatTime(allTime / 1000)
        findViewById<TextView>(R.id.mTvPlayTime).text = isTime
    }

    /**
     * 评论
     */
    public fun commentLong(listener: DialogFragmentUpComm.onDisListener) {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hasComment) {
            return
        }

        if (mLongDialog == null || mLongDialog!!.sourceId != room_id) {
            mLongDialog = DialogFragmentUpComm.getInstance(true, room_id, 1, teacherid, teacherName,
                    false, "回看已结束,写个评论吧！")
        }
        mLongDialog!!.show(supportFragmentManager.beginTransaction(), "dialogCommFragment")
        mLongDialog!!.setOnDisListener(listener)
    }

    /**
     * Releases the player first. A VIP lesson opened from the timetable just closes. Otherwise
     * LiveAfterActivity starts once, guarded by isEnter, with comment extras only when isComplete
     * is set and homework extras only when the room has questions.
     */
    fun trunLiveAfter(type: Int) {
        playRelease()
        if (null != mLiveInfo && mLiveInfo!!.is_vip == 1 && bShowClass) {
            finishBackActivity()
            return
        }
        if (!isEnter && !BaseUtil.isDestroyed(this)) {
            isEnter = true
            val intent = Intent(this, LiveAfterActivity::class.java)
            intent.putExtra("liveafter1", "11")
            intent.putExtra("bShowDel", false)
            intent.putExtra("liveinfo", mLiveInfo as Serializable?)
            intent.putExtra("room_id", room_id)
            // The coin count comes from the socket room info, or "0" before the socket has entered
            // the room.
            intent.putExtra("get_num", if (roomInfo != null) "" + roomInfo!!.cur_coin else "0")
            intent.putExtra("look_user_num", room_online_count)
            intent.putExtra("live_self", true)
            intent.putExtra("live_retry", true)
            intent.putExtra("live_back", true)

            if (isComplete) {
                intent.putExtra("need_comment", !hasComment)
                intent.putExtra("has_comment", hasComment)
                intent.putExtra("teacher_id", teacherid)
                intent.putExtra("teacher_name", teacherName)
            }
            if (mLiveInfo != null && mLiveInfo!!.homework_question_cnt > 0) {
                intent.putExtra("need_homework", true)
                if (mLiveInfo!!.homework_unfinish_submit_id != null && !TextUtils.isEmpty(mLiveInfo!!.homework_unfinish_submit_id)) {
                    intent.putExtra("homework_submit_id", mLiveInfo!!.homework_unfinish_submit_id)
                }
            }
            startActivity(intent)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(roomClose: RoomExit) {
        finishBackActivity()
    }

    /**
     * A jump to a non-VOD room while playing pauses playback and marks autoStop, so onResume
     * resumes it after returning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(jumpingRoom: JumpingRoom) {
        if (!jumpingRoom.isVod && bPlay) {
            autoStop = true
            pauseStatus()
        }
    }

    /**
     * @param hasCreated 是否已经创建
     */
    private fun getRoomInfo(hasCreated:Boolean) {

        val params = HashMap<String, String>()
        params.put("room_id", room_id)
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, params, object : NetListener<LiveInfo?>() {
            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<LiveInfo>>() {

                }.type
            }

            override fun onSuccess(data: LiveInfo?) {
                // RoomEnter goes out before the response is applied, so the socket joins even if
                // the view setup below fails. An empty answer is not applied, as in GenLiveActivity.
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
                mLiveInfo = data ?: return
                // teacherid starts as the anchor id and is replaced later by the class teacher id
                // from UserEnterRoom.
                teacherid = mLiveInfo!!.anchor_id.toString() + ""
                teacherName = mLiveInfo!!.anchor_name
                isVip = mLiveInfo!!.is_vip == 1
                // controlDiffentRoom runs first because it creates the player and attaches the
                // views. initRoomView then builds collect state, buttons and gestures from the
                // same mLiveInfo.
                controlDiffentRoom()
                initRoomView()
                if (isVip && !hasCreated)
                    BaseUtil.logTrack("2")
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                finishBackActivity()
            }
        })
    }

    /**
     * 控制刷新房间
     */
    private fun controlDiffentRoom() {
        genseeInfo = mLiveInfo!!.extras_data
        teacherid = mLiveInfo!!.anchor_id.toString() + ""
        teacherName = mLiveInfo!!.anchor_name
        initInfo()
        player = BetterVodPlayer()
        clearWindow()
        if ("NO_WIFI" == BaseUtil.getNetworkType() && !BaseApplication.allow_nowifi) {
            DialogCenter(this@GenBackActivity, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", arrayOf("退出", "继续观看"), false, object : OnDialogListener() {
                override fun onLeftButton() {
                    super.onLeftButton()
                    finishBackActivity()
                }

                override fun onRightButton() {
                    super.onRightButton()
                    // The network is checked again at click time. If Wi-Fi came back meanwhile,
                    // nothing happens here, and the NetChangeStatus handler's Wi-Fi branch calls
                    // joinPlay because vod is still null.
                    if ("" + "NO_WIFI" == BaseUtil.getNetworkType()) {
                        BaseApplication.allow_nowifi = true
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG)
                        joinPlay()
                    }
                }
            })
        } else if ("" + "NO_WIFI" == BaseUtil.getNetworkType() && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG)
            joinPlay()
        } else {
            joinPlay()
        }

        // 显示整个文档
        mDocView.showFillView()
        // 设置不能滚动并且不能缩放
        mDocView.setTouchforbidden(true)
        mDocView.setClickable(false)
        mVideoSurfaceView.setVisibility(View.GONE)
        mDocView.setVisibility(View.VISIBLE)
        if (player != null) {
            player!!.setGSVideoView(mVideoSurfaceView)
        }
        if (player != null) {
            player!!.setGSDocViewGx(mDocView)
        }

        findViewById<View>(R.id.mPlaySeekBar).visibility = View.VISIBLE

        (findViewById<View>(R.id.mPlaySeekBar) as SeekBar).setOnSeekBarChangeListener(mSeekBarListener)
        // Returning true consumes every touch until isSuccess is set, so the seek bar cannot be
        // dragged before the video is ready.
        findViewById<View>(R.id.mPlaySeekBar).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return !isSuccess
            }
        })
        // Set while this replay screen is open and cleared again in closeRelease.
        BaseApplication.getToRetry = true
    }

    /**
     * Stops and releases the player left from the previous room. roomMessageFragment must already
     * exist, which initViewPage ensures before any room response arrives.
     */
    private fun initInfo() {
        if (player != null) {
            player!!.pause()
            player!!.stop()
            player!!.release()
        }
        roomMessageFragment!!.clearMsg()
    }

    /**
     * bPlay is the only state playerControl reads, so the icon and the player must be changed
     * together through this method and pauseStatus.
     */
    fun playStatus() {
        bPlay = true
        (findViewById<View>(R.id.mBtnPlayStop) as ImageView).setImageResource(R.drawable.play_icon)
        if (player != null) {
            player!!.resume()
        }
    }

    fun pauseStatus() {
        bPlay = false
        (findViewById<View>(R.id.mBtnPlayStop) as ImageView).setImageResource(R.drawable.stop_icon)
        if (player != null) {
            player!!.pause()
        }
    }

    /**
     * A repeat of the current room only shows a toast. A new room is announced with its index in
     * listLiveInfos, which indexOf gives as -1 when absent, and the room is then reloaded through
     * getRoomInfo(true) as an existing screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (room_id == intent.getStringExtra("room_id")) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT)
            return
        }
        room_id = intent.getStringExtra("room_id")
        if (listLiveInfos != null) {
            EventBus.getDefault().post(SpeedCheckEvent(listLiveInfos!!.indexOf(LiveInfo(room_id))))
        }
        this.initBaseLiving()
        val mBtnRetry = findViewById<Button>(R.id.mBtnRetryPlayer)
        mBtnRetry.visibility = View.GONE
        startVideoAnimation()
        this.getRoomInfo(true)
    }

    /**
     * RoomEnter is sent again only when the app has a current room and it differs from this one,
     * as after another screen entered a different room. An empty value sends nothing, because the
     * first entry comes from getRoomInfo.
     */
    override fun onResume() {
        KLog.e("GenBackActivity", "onResume")
        super.onResume()
        if (!BaseApplication.currentEnterRoom.isNullOrEmpty()) {
            if (BaseApplication.currentEnterRoom != room_id)
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
        }
        (findViewById<View>(R.id.mIvNewPoint) as ColorImageView).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        // Brightness is reset to the system value on each resume, undoing any gesture brightness
        // change.
        BaseUtil.changeAppBrightness(BaseUtil.getSystemBrightness(this@GenBackActivity), this@GenBackActivity)
        if (selfInfo != null) selfInfo!!.diamond = BaseApplication.getLoginInfo().diamond
        (findViewById<View>(R.id.mIvNewPoint) as ColorImageView).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        if (mVipDialog != null)
            if (mVipDialog!!.isShowing) {
                mVipDialog?.getGouVip()
            }
        // Resumes only playback that was paused by autoStop, not playback the user paused.
        if (!bPlay && autoStop) {
            playStatus()
            autoStop = false
        }
    }

    private fun playerControl() {
        if (bPlay) {
            pauseStatus()
        } else {
            playStatus()
        }
    }

    /**
     * Sends RoomQuit, empties both containers, detaches the floating window and releases the
     * player. The window must leave wmVideo before the activity goes away, or Android reports it
     * as leaked.
     */
    fun closeRelease() {
        BaseApplication.getInstance().sendObjectMessage(RoomQuit())
        findViewById<RelativeLayout>(R.id.mBigShowView).removeAllViews()
        mSmallShowView.removeAllViews()
        BaseApplication.getToRetry = false
        this.clearWindow()
        this.playRelease()
    }

    private fun beginSeekTo(time: Int) {
        if (player != null) {
            player!!.seekTo(time)
        }
    }

    /**
     * Leaves player null, which makes play() and the other player calls no-ops. Any exception from
     * clearing the document view is ignored.
     */
    private fun playRelease() {
        if (player != null) {
            player!!.pause()
            player!!.stop()
            player!!.release()
            player = null
        }
        try {
            mDocView.removeAllViews()
            mDocView.setDefImg(null, true)
            mDocView.closeDoc()
        } catch (e: Exception) {
        }

    }

    /**
     * Order matters: a locked screen ignores back, landscape only turns to portrait, and only then
     * does the close_alert preference choose between leaving at once and the close dialog.
     */
    override fun onBackPressed() {
        if (mScreenIsLocked) {
            return
        }
        if (isLandScape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        if (MySharedPreferences.getInstance().getBoolean("close_alert", false)) {
            finishBackActivity()
        } else {
            openCloseDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEnterRoomAll: UserEnterRoomAll) {
        userEnterRoomAll(userEnterRoomAll)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userQuitRoom: UserQuitRoom) {
        userQuitRoom(userQuitRoom)
        // When the anchor leaves, the quit message is added to the chat as a system row of type 8.
        if (userQuitRoom.is_anchor == 1) {
            val msg = userQuitRoom.message
            addItemMsg(LiveTranMessage(userQuitRoom.user_info.id, userQuitRoom.user_info.medal_url, userQuitRoom.user_info.nickname, 8, msg))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorSocket: ErrorSocket) {
        when (errorSocket.code) {
            1603 -> {
                //余额不足
                showMoneyDialog()
            }
            // 1602 makes the room be entered again, unless the error came from the room.quit
            // request itself.
            1602 -> if (!TextUtils.equals(errorSocket._m, _mRoomQuit)) {
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
            }
            // 1600 opens the after page, only if it has not been opened yet.
            1600 -> if (!isEnter) {
                trunLiveAfter(5)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(answerBean: AnswerOkbean){
        ToastBetter.show("提交成功",Toast.LENGTH_SHORT)
    }

    /**
     * A push whose dialog is already showing is left alone. Any other push builds a new
     * AnswerDialog and replaces the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(answerBean: AnswerBean){
        if(mAnswerDialog!=null&&mAnswerDialog!!.isShowing&&mAnswerDialog!=null&&mAnswerDialog!!.push_id==answerBean.push_id){
        }else{
            mAnswerDialog=AnswerDialog(this,answerBean,true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipDetailBean: VipDetailBean) {
        openDialogCheck(vipDetailBean)
    }

    /**
     * Nothing is shown for a null detail or a destroyed activity, or when a dialog for the same
     * VIP id is already showing. The buy action runs only for logged-in users.
     */
    private fun openDialogCheck(mVipDetail: VipDetailBean?) {
        if (mVipDetail == null || BaseUtil.isDestroyed(this))
            return

        if (mVipDialog != null && mVipDialog!!.isShowing && mVipDialog!!.id == mVipDetail.id) {
            return
        }

        mVipDialog = LiveVipCheckDialog(this, mVipDetail, object : OnDialogListener() {
            override fun onRightButton() {
                super.onRightButton()
                if (isLoginDialog()) {
                    mVipDialog!!.isStartBuy()
                }
            }
        })
        mVipDialog!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(teacherInfoBean: TeacherInfoBean){
        // The pushed card is cached, loaded into the add-card view and shown at once through
        // showTeacherWxDialog.
        teacherInfo=teacherInfoBean
        if(wxAddView==null){
            wxAddView=WxAddView(this)
        }
        wxAddView!!.initWxCard(teacherInfo)
        showTeacherWxDialog()
    }

    /**
     * The visibility of the audio container decides the direction. Entering audio mode shows the
     * container and its loading animation, hides the floating window and clears bShipin. Leaving
     * reverses every step.
     */
    override fun switchYinpin() {
        if(findViewById<RelativeLayout>(R.id.mYpContainer).visibility==View.GONE){
            player?.videoSet(true, OnTaskRet { _, _, _ -> })
            findViewById<RelativeLayout>(R.id.mYpContainer).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.mInitBgView).visibility=View.VISIBLE
            startAnimation()
            if(mSmallShowView!=null){
                mSmallShowView.visibility=View.GONE
            }
            bShipin=false

        }else{
            player?.videoSet(false, OnTaskRet { _, _, _ -> })
            findViewById<RelativeLayout>(R.id.mYpContainer).visibility=View.GONE
            findViewById<ImageView>(R.id.mInitBgView).visibility=View.GONE
            if(mSmallShowView!=null){
                mSmallShowView.visibility=View.VISIBLE
            }
            bShipin=true

        }
    }

    /**
     * The loading image's background must be an AnimationDrawable or the cast fails. It is started
     * only when it is not running already.
     */
    private fun startAnimation() {
        findViewById<ImageView>(R.id.mYpLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(replayContentSocket: ReplayContentSocket){
        // Replay batches pushed over the socket take the same path as the HTTP response of
        // sendReplayContent.
        val content=replayContentSocket.data
        addRetryContent(content)
    }

    /**
     * Merges a time-keyed JSON object into retryArray, which the seek bar listener creates before
     * the first request. Example: {"12000":"[...]","36000000":"[...]"} stores only "12000",
     * because the key "36000000" is never stored.
     */
    private fun addRetryContent(content: String){
        try {
            val jsonObject = JSONObject(content)
            // An empty object clears isMessage, which stops further requests.
            if (jsonObject.length() == 0) {
                isMessage = false
                return
            }
            val keys = jsonObject!!.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString() + ""
                if(key!="36000000"){
                    retryArray!!.put(key, jsonObject!!.getString("" + key))
                }
            }
            // isRetrying is cleared here after every key has been copied. Malformed content throws
            // JSONException, which leaves the map and both flags unchanged (a request's onOver
            // still clears isRetrying).
            isRetrying = false
        } catch (e: JSONException) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: NetChangeStatus) {
        // Same gate as controlDiffentRoom, but choosing to continue only grants permission and
        // does not call joinPlay. Wi-Fi without prior permission joins only while vod is null.
        if (BaseUtil.getNetworkType() == "NO_WIFI" && !BaseApplication.allow_nowifi ) {
            //是否要弹出网络切换对话框
            DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", arrayOf("退出","继续观看"), false, object: OnDialogListener(){
                override fun onLeftButton() {
                    super.onLeftButton()
                    finishBackActivity()
                }

                override fun onRightButton() {
                    super.onRightButton()
                    if (BaseUtil.getNetworkType() == "NO_WIFI") {
                        BaseApplication.allow_nowifi = true
                        ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG)
                    }
                }
            })

        } else if (BaseUtil.getNetworkType() == "NO_WIFI" && BaseApplication.allow_nowifi ) {
            ToastBetter.show("正在使用流量播放",Toast.LENGTH_LONG)
        } else if (BaseUtil.getNetworkType() == "WIFI" && !BaseApplication.allow_nowifi && vod==null) {
            joinPlay()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommStatueEvent) {
        // Only events for this room with source type 1 apply. An eventType above 0 means a comment
        // exists. 2 marks the buttons as commented and drops the dialog, 0 opens the comment
        // dialog and 1 shows the finished comment.
        val act_id = event.sourceId
        if (TextUtils.equals(act_id, room_id) && event.sourceType == 1) {
            hasComment = event.eventType>0

            if (event.eventType==2) {
                findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked=true
                findViewById<ColorButton>(R.id.mBtnComment).setText("我的评价")
                mDialog = null

            } else if (event.eventType==0) {
                comment()
            }else if(event.eventType==1){
                commentFinishLong()
            }
        }
    }

    override fun jumpQuestionActivity() {
        // Pauses and marks autoStop so onResume restarts playback after the question page closes.
        autoStop = true
        pauseStatus()
    }

    /**
     * Maps raw angles to buckets and requests a matching orientation when the bucket changes. For
     * example, 85 becomes 90 and requests reverse landscape, while 275 becomes 270 and requests
     * landscape. An angle between buckets, such as 30, keeps the previous bucket, so nothing is
     * requested.
     */
    private fun startListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotate: Int) {

                if (isFinishing) {
                    return
                }

                val oldOrientation = mOrientation
                // A flat phone stores -1, so the next valid angle always differs from it and
                // requests its orientation again.
                if (rotate == -1) {
                    //手机平放时，检测不到有效的角度
                    mOrientation = -1
                    return
                } else if (rotate > 350 || rotate < 10) {
                    mOrientation = 0
                } else if (rotate in 81..99) {
                    mOrientation = 90
                } else if (rotate in 171..189) {
                    mOrientation = 180
                } else if (rotate in 261..279) {
                    mOrientation = 270
                } else {

                }
                // The bucket is updated even while locked, so after unlocking nothing rotates
                // until the phone turns into a different bucket.
                if (mScreenIsLocked)
                    return

                //检查系统设置屏幕是否可以自动转屏
                try {
                    // With system auto-rotate off nothing is requested. A missing setting is only
                    // logged, and rotation goes on as if it were enabled.
                    if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        //系统设置没有开启自动转屏功能
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                if (oldOrientation != mOrientation) {
                    when (mOrientation) {
                        0 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                        90 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        }
                        270 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                        180 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        }
                    }
                }

            }
        }
        mOrientationListener.enable()

    }

    private fun addWxVisable(isVisable: Boolean){
        // VIP rooms never show the teacher card button, whatever is passed in.
        if(isVip){
            findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.GONE
        }else{
            if(isVisable){
                findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.VISIBLE
            }else{
                findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.GONE
            }
        }
    }

    /*视频初始化过程动画效果*/
    private fun startVideoAnimation() {
        findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mInitLoading).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mInitLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }

    /**
     * Stops the loading animation only if it is running. The cast has the same requirement as in
     * startVideoAnimation.
     */
    private fun stopVideoAnimation() {
        findViewById<ImageView>(R.id.mInitLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            if (!drawable.isRunning) {

            } else {
                drawable.stop()
            }

        }
    }

    /**
     * Runs after the room info arrives. initGesture creating the detector here is why onTouch
     * ignores touches before then. The guest timer is set up only for viewers who are not logged
     * in.
     */
    private fun initRoomView() {
        getIntentInfo()
        initBaseView()
        initBaseLiving()

        initLookTime()
        initMengcneg()
        initGesture()

        getCommentStat()
    }

    /**
     * The document view starts in the big container. The video view is created without a parent so
     * initSmallViews can put it in the floating window.
     */
    private fun initVideoView() {
        mDocView = GSDocViewGx(applicationContext)
        findViewById<RelativeLayout>(R.id.mBigShowView).addView(mDocView)
        mVideoSurfaceView = GSVideoViewEx(applicationContext)
        findViewById<RelativeLayout>(R.id.mTopContainer).setOnTouchListener(this)
    }

    /**
     * Double tap toggles play, single tap toggles the controls (only the lock button while
     * locked), and a fling ends any adjustment. onDown returns true because GestureDetector needs
     * that to report the scroll and tap events that follow.
     */
    private fun initGesture() {
        mGestureDetector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {// 双击
                if (!mScreenIsLocked) {
                    playerControl()
                }
                return super.onDoubleTap(e)
            }

            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                setTvTiaojieGone()
                if (mScreenIsLocked) {
                    videoBtnsVisable(findViewById<CheckBox>(R.id.mBtnLock).visibility == View.GONE)
                } else {
                    videoBtnsVisable(findViewById<RelativeLayout>(R.id.mBtnsViews).visibility == View.GONE)
                }
                return false
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                setTvTiaojieGone()
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // onScroll 的第三、第四个参数是与上一次回调之间的距离差
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (mScreenIsLocked) return true
                if (bCurrentType == -1) {
                    // A scroll is classified once, when its dominant axis first moves by at least
                    // the touch slop. Horizontal means seek. Vertical on the right 2/5 of the
                    // screen means volume and on the left 2/5 brightness. Example at 1080 px
                    // width: x > 648 is volume and x < 432 is brightness, while a vertical scroll
                    // between them is not classified.
                    if (Math.abs(distanceX) >= ViewConfiguration.get(this@GenBackActivity).scaledTouchSlop && Math.abs(distanceX) > Math.abs(distanceY)) {//是否是seek
                        bCurrentType = 2
                        mSeekBeginPostion = currentPosition
                    } else if (Math.abs(distanceY) >= ViewConfiguration.get(this@GenBackActivity).scaledTouchSlop && Math.abs(distanceY) > Math.abs(distanceX)) {
                        if (e1.x > BaseUtil.getScreenWidth(this@GenBackActivity) * 3.0 / 5) {
                            bCurrentType = 1
                            findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                            mVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                        } else if (e1.x < BaseUtil.getScreenWidth(this@GenBackActivity) * 2.0 / 5 && (bCurrentType == -1 || bCurrentType == 1)) {
                            bCurrentType = 0
                            findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                            mBirghtBegin = window.attributes.screenBrightness
                            // -1 means the window follows system brightness, so the 0 to 255
                            // system setting is scaled down; a setting of 128 gives about 0.502.
                            if (mBirghtBegin == -1f) {
                                try {
                                    mBirghtBegin = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0f
                                } catch (e: Settings.SettingNotFoundException) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                }
                when (bCurrentType) {
                    // e1.y - e2.y is positive when the finger moves up, so dragging up raises
                    // brightness and volume.
                    0 -> setBrightness(mBirghtBegin, e1.y - e2.y)
                    1 -> onVolumeSlide(mVolume, e1.y - e2.y)
                    2 -> {
                        bSeekUsing = true
                        findViewById<LinearLayout>(R.id.mTiaoJieContainer).visibility = View.VISIBLE
                        setSeekBar(mSeekBeginPostion.toFloat(), e2.x - e1.x)
                    }
                }
                return true
            }
        })
        // Long press is turned off so holding still during a slow drag does not end the scroll
        // events.
        mGestureDetector!!.setIsLongpressEnabled(false)
    }

    /**
     * Moves the seek bar, the hint progress and both labels without seeking. The player seeks in
     * setTvTiaojieGone. A drag across the full screen width moves a quarter of the duration.
     * Example: width 1080, allTime 600000 and a 540 px drag from 100000 gives 175000. Results are
     * clamped to 0 through allTime.
     */
    fun setSeekBar(currentProgress: Float, seekBar: Float) {
        var currentProgress = currentProgress
        currentProgress = (currentProgress + seekBar * allTime / (BaseUtil.getScreenWidth(this) * 4)).toInt().toFloat()
        if (currentProgress < 0) {
            currentProgress = 0f
        }
        if (currentProgress > allTime) {
            currentProgress = allTime.toFloat()
        }
        findViewById<SeekBar>(R.id.mPlaySeekBar).progress = currentProgress.toInt()
        findViewById<ProgressBar>(R.id.mTiaojieProgress).progress = currentProgress.toInt()
        findViewById<TextView>(R.id.mTvTiaojieNum).text = BaseUtil.millsecondsToStr(currentProgress.toLong())
        findViewById<TextView>(R.id.mTvPlayTime).text = BaseUtil.formatTime((currentProgress / 1000).toInt()) + "/" + BaseUtil.formatTime(allTime / 1000)
    }

    /**
     * The hint is shown only on the first video visit. The flag is cleared before show, so it does
     * not appear again even if this screen closes at once.
     */
    private fun initMengcneg() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            val dialog = HintDialog(this, R.style.upgrade_dialog, Gravity.CENTER or Gravity.TOP, false, false)
            dialog.setImageView(R.drawable.hint_dialog_video)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            BaseApplication.getInstance().setbFirstInVideo(false)
            dialog.show()
        }
    }

    private fun clearWindow() {
        if (isAdd) {
            isAdd = false
            wmVideo.removeView(mSmallShowView)
        }
    }

    private fun initSmallViews() {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mSmallShowView = RelativeLayout(this)
        mSmallShowView.layoutParams = params
        addSmallViews(mVideoSurfaceView)
    }

    /**
     * The content view goes in first, then a close button aligned right on top of it. switchWindow
     * empties the container and calls this again, so the close button is rebuilt each time.
     */
    private fun addSmallViews(view: View) {
        mSmallShowView.addView(view)
        val close = ImageView(this)
        val param = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        close.layoutParams = param
        close.setImageResource(R.drawable.room_gensee_xiao_close)
        mSmallShowView.addView(close)
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!mScreenIsLocked) {
                    isClose = true
                    mSmallShowView.visibility = View.GONE
                }
            }
        })
    }

    private fun initHandler() {
        weakHandler = WeakHandler(Handler.Callback { msg ->
            when (msg.what) {
                VIDEOSIZE -> videoBtnsGone()
                // In landscape the floating window shows unless it was closed or audio mode is on.
                // Portrait also requires the chat page to be selected.
                WEAKMESSAGEVIDEOSMALL -> if (isLandScape) {
                    mSmallShowView.visibility =
                        if (isClose || !bShipin) View.GONE else View.VISIBLE
                } else {
                    mSmallShowView.visibility =
                        if (isClose || !bShipin || index != 0) View.GONE else View.VISIBLE
                }
            }
            false
        })
    }

    /**
     * Starts a 300 ms fade-in and sets visibility right away. The fade is only an animation over
     * the final state. doneView below does the same for fading out.
     */
    private fun visibleView(view: View?) {
        anim = AlphaAnimation(0f, 1.0f)
        anim!!.duration = 300
        anim!!.setInterpolator(this, android.R.interpolator.linear)
        view!!.startAnimation(anim)
        view!!.visibility = View.VISIBLE
    }

    private fun doneView(view: View?) {
        anim = AlphaAnimation(1.0f, 0f)
        anim!!.duration = 300
        anim!!.setInterpolator(this, android.R.interpolator.linear)
        view!!.startAnimation(anim)
        view!!.visibility = View.GONE
    }

    /**
     * While locked only the lock button fades. Otherwise the progress bar and buttons appear or
     * hide, and in landscape the lock button follows them while the floating window hides. Each
     * time the controls show, a pending auto-hide is replaced, so the 5 s count restarts.
     */
    private fun videoBtnsVisable(layoutVisibility: Boolean) {
        if (mScreenIsLocked) {
            if (layoutVisibility) {
                visibleView(findViewById<CheckBox>(R.id.mBtnLock))
            } else {
                doneView(findViewById<CheckBox>(R.id.mBtnLock))
            }
        } else if (layoutVisibility) {
            val animation = AlphaAnimation(0f, 1.0f)
            animation.duration = 300
            animation.setInterpolator(this, android.R.interpolator.linear)
            findViewById<LinearLayout>(R.id.mSwitchContainer).visibility = if (mVideoSurfaceView == null) View.GONE else View.VISIBLE
            if (isLandScape) {
                mSmallShowView.visibility = View.GONE
                visibleView(findViewById<CheckBox>(R.id.mBtnLock))
            }
            findViewById<RelativeLayout>(R.id.mProgressContainer).startAnimation(animation)
            findViewById<RelativeLayout>(R.id.mProgressContainer).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.mBtnsViews).startAnimation(animation)
            findViewById<RelativeLayout>(R.id.mBtnsViews).visibility = View.VISIBLE
        } else {
            if (isLandScape) {
                doneView(findViewById<CheckBox>(R.id.mBtnLock))
            }
            videoBtnsGone()
        }
        // 显示后延时自动隐藏控制按钮
        if (layoutVisibility) {
            if (weakHandler.hasMessages(VIDEOSIZE)) {
                weakHandler.removeMessages(VIDEOSIZE)
            }
            weakHandler.sendEmptyMessageDelayed(VIDEOSIZE, 5000)
        } else {
            if (weakHandler.hasMessages(VIDEOSIZE)) {
                weakHandler.removeMessages(VIDEOSIZE)
            }
        }
    }

    /**
     * Also closes the speed popup. In landscape it brings the floating window back when video mode
     * is on and the window was not closed.
     */
    private fun videoBtnsGone() {
        val animation = AlphaAnimation(1.0f, 0f)
        animation.duration = 300
        animation.setInterpolator(this, android.R.interpolator.linear)
        findViewById<RelativeLayout>(R.id.mProgressContainer).startAnimation(animation)
        findViewById<RelativeLayout>(R.id.mBtnsViews).startAnimation(animation)
        findViewById<RelativeLayout>(R.id.mProgressContainer).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mBtnsViews).visibility = View.GONE
        if (beisuPop != null && beisuPop!!.isShowing) {
            beisuPop!!.dismiss()
        }
        if (isLandScape) {
            if (bShipin && !isClose) {
                mSmallShowView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the document, tabs and pager, then toggles the controls in the same way as a single
     * tap.
     */
    fun videoNetSucess() {
        mDocView.visibility = View.VISIBLE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
        if (mScreenIsLocked) {
            videoBtnsVisable(findViewById<CheckBox>(R.id.mBtnLock).visibility == View.GONE)
        } else {
            videoBtnsVisable(findViewById<RelativeLayout>(R.id.mBtnsViews).visibility == View.GONE)
        }
    }

    /**
     * isSuccess is set even when the window is already attached. The first call sizes the window
     * to a third by a quarter of the screen width (360 by 270 at 1080 px), attaches it, positions
     * it and removes the loading cover.
     */
    fun videoMinNetSucess() {
        isSuccess = true
        if (isAdd || isStop) {
            return
        }
        if (isClose) {
            mSmallShowView.visibility = View.GONE
        }
        if (mDownVideoFragment != null) {
            if (mDownVideoFragment!!.isVisible) {
                mSmallShowView.visibility = View.GONE
            }
        }
        mVideoSurfaceView.visibility = View.VISIBLE
        params!!.width = BaseUtil.getScreenWidth(mActivity) / 3
        params!!.height = BaseUtil.getScreenWidth(mActivity) / 4
        if (!BaseUtil.isDestroyed(this) && !isAdd) {
            isAdd = true
            wmVideo.addView(mSmallShowView, params)
            initWindowPoint()
            stopVideoAnimation()
            findViewById<ImageView>(R.id.mInitBgView).visibility = View.GONE
            findViewById<ImageView>(R.id.mInitLoading).visibility = View.GONE
        }
    }

    // Places the floating video window at the right edge, below the player area
    private fun initWindowPoint() {
        if (!isAdd) {
            return
        }
        if (isLandScape) {
            params!!.x = BaseUtil.getScreenWidth(this) - params!!.width
            params!!.y = BaseUtil.getScreenWidth(mActivity) * 5 / 8 - params!!.height
            wmVideo.updateViewLayout(mSmallShowView, params)
        } else {
            params!!.x = BaseUtil.getScreenWidth(this) - params!!.width
            params!!.y = BaseUtil.getScreenWidth(mActivity) * 9 / 16 + BaseUtil.dip2px(42f)
            wmVideo.updateViewLayout(mSmallShowView, params)
        }
    }

    /**
     * TYPE_APPLICATION keeps the floating window tied to this activity. NOT_FOCUSABLE with
     * NOT_TOUCH_MODAL lets touches outside it reach the activity. LEFT|TOP gravity makes x and y
     * offsets from the top-left corner. The fragment order sets the tab positions: in timetable
     * mode the timetable takes position 2, and the teacher and contribution tabs move to 3 and 4.
     */
    private fun initViewPage() {
        params = WindowManager.LayoutParams()
        params!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params!!.format = PixelFormat.OPAQUE
        params!!.gravity = Gravity.LEFT or Gravity.TOP
        params!!.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        // The window is not attached yet, so this call returns at once. Positioning happens in
        // videoMinNetSucess.
        initWindowPoint()
        roomMessageFragment = RoomMessageFragment.newInstance("livevideo")
        roomMessageFragment!!.setListener(this)
        roomContributeFragment = RoomContributeFragment.newInstance("livevideo")
        roomTeacherFragment = RoomTeacherFragment.newInstance("livevideo")
        val listFragment = java.util.ArrayList<Fragment>()
        listFragment.add(roomMessageFragment!!)
        //加入课程介绍fragment
        mCourseIntroFragment = RoomPPTNightFragment.newInstance("livevideo")
        listFragment.add(mCourseIntroFragment!!)
        if (bShowClass) {
            mRetryTimeTableFragment = RetryTimeTableFragment.newInstance(intent.getStringExtra("course_id"))
            listFragment.add(mRetryTimeTableFragment!!)
            getListLiveInfos_2()
        }
        listFragment.add(roomTeacherFragment!!)
        listFragment.add(roomContributeFragment!!)
        ObvaNixModel.setViewPagerAdapter(this, findViewById<ViewPager>(R.id.viewPager), listFragment, null)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The bottom bar and the floating window appear only on the chat page, and the lecture
            // collect icon only on the lecture page.
            override fun onPageSelected(position: Int) {
                index = position
                if (position == 0) {
                    findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.VISIBLE
                } else {
                    findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.GONE
                }
                findViewById<ColorSelectItemsView>(R.id.selectItems).changeSelected(position)
                pagerMoveVisable(position)
                initCollectVisable(position)

            }
        })

        val array = arrayOf("聊天", "讲义", "老师", "贡献榜")
        val arrayWithList = arrayOf("聊天", "讲义", "课表", "老师", "贡献榜")
        // The titles must stay in the same order as listFragment, and the analytics names below
        // follow the same positions for each layout.
        findViewById<ColorSelectItemsView>(R.id.selectItems).setItems(if (bShowClass) arrayWithList else array, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = position
                var umentStr = ""
                if (bShowClass) {
                    when (position) {
                        0 -> umentStr = "play_tab_chat_btn"
                        1 -> umentStr = "play_tab_ppt_btn"
                        2 -> umentStr = "play_tab_list_btn"
                        3 -> umentStr = "play_tab_teacher_btn"
                        4 -> umentStr = "play_tab_present_btn"
                    }
                } else {
                    when (position) {
                        0 -> umentStr = "play_tab_chat_btn"
                        1 -> umentStr = "play_tab_ppt_btn"
                        2 -> umentStr = "play_tab_teacher_btn"
                        3 -> umentStr = "play_tab_present_btn"
                    }
                }
                val map = HashMap<String, String>()
                map["video_type"] = "livevideo"
                UmengStatistic.onEventMap(umentStr, map)
            }
        }, findViewById<ViewPager>(R.id.viewPager), BaseUtil.getScreenWidth(this), 15, R.attr.video_selector_color_selectitem, true)
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        initMove()
    }

    /**
     * 获取课表数据
     */
    private fun getListLiveInfos_2() {
        val params = HashMap<String, String?>()
        params["course_id"] = intent.getStringExtra("course_id")
        if (!TextUtils.isEmpty(intent.getStringExtra("subject_id"))) {
            params["subject_id"] = intent.getStringExtra("subject_id")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id")) && intent.getStringExtra("class_id") != "-1") {
            params["class_id"] = intent.getStringExtra("class_id")
        }
        BetterHttpService.getInstance().postGetData(R.string.url_getmyvip_video, params, object : NetListener<MyVipLiveBean<LiveInfo>>() {
            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {

                }.type
                return type
            }

            override fun onSuccess(data: MyVipLiveBean<LiveInfo>) {
                super.onSuccess(data)
                listLiveInfos = data.list
                mRetryTimeTableFragment?.refreshData()
            }
        })
    }

    /**
     * The lecture URL is the download URL when set, otherwise lecture_url. The collect icon shows
     * only on page 1 with a non-empty URL.
     */
    private fun initCollectVisable(position: Int) {
        if (mLiveInfo == null) {
            return
        }
        var pdfUrl = ""
        if (!TextUtils.isEmpty(mLiveInfo!!.extras_data.lecture_download_url)) {
            pdfUrl = mLiveInfo!!.extras_data.lecture_download_url
        } else {
            pdfUrl = mLiveInfo!!.lecture_url
        }
        if (!TextUtils.isEmpty(pdfUrl) && position == 1) {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
        }
    }

    private fun pagerMoveVisable(index: Int) {
        if (index == 0) {
            mSmallShowView.visibility = if (bShipin && !isClose) View.VISIBLE else View.GONE
        } else {
            mSmallShowView.visibility = View.GONE
        }
    }

    private fun addItemMsg(msg: LiveTranMessage) {
        if (roomMessageFragment != null) {
            roomMessageFragment!!.addItemMsg(msg)
        }
    }

    /****************************************小窗口设置对象**************************************/
    private fun initMove() {
        // Every down counts a tap. The second down within 500 ms of the first swaps the video and
        // the document, and any second down resets the count. Taps at 0 and 300 ms swap, while
        // taps at 0 and 800 ms only reset. Moves drag the window.
        mSmallShowView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        paramX = params!!.x
                        paramY = params!!.y
                        //双击事件
                        count++
                        if (count == 1) {
                            firClick = System.currentTimeMillis()
                        } else if (count >= 2) {
                            secClick = System.currentTimeMillis()
                            if (secClick - firClick < 500) {
                                //双击还原小屏
                                switchWindow()
                            }
                            count = 0
                            firClick = 0
                            secClick = 0
                        }
                    }
                    MotionEvent.ACTION_MOVE ->
                        btnMove(v, event)
                }
                return true
            }
        })
    }

    /**
     * Moves the window by the finger's offset from the down point. In portrait y may not go above
     * the video area: at 1080 px width and a density of 3 the limit is 607 + 126 = 733 px.
     */
    private fun btnMove(view: View, event: MotionEvent) {
        val dx = event.rawX.toInt() - lastX
        val dy = event.rawY.toInt() - lastY
        params!!.x = paramX + dx
        params!!.y = paramY + dy
        val min = BaseUtil.getScreenWidth(this) * 9 / 16 + BaseUtil.dip2px(42f)
        if (params!!.y < min && !isLandScape) {
            params!!.y = min
        }
        wmVideo.updateViewLayout(mSmallShowView, params)
    }

    /*******************************************进入计时*************************************************/
    internal fun startVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager!!.startTime()
        }
    }

    /**
     * Only for viewers who are not logged in, and only once. The room id comes from the activity's
     * intent.
     */
    private fun initLookTime() {
        if (BaseApplication.getLoginStatus()) return
        if (lookTimeManager == null)
            lookTimeManager = LookTimeManager(WeakHandler(), this, 1, intent.getStringExtra("room_id"), object :LookTimeManager.EixtListener{
                override fun eixtRoom() {
                    finishBackActivity()
                }

            })
    }

    /**
     * Stops the guest timer and drops the manager, so a later initLookTime would create a new one.
     */
    private fun stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager!!.stopTime()
            lookTimeManager = null
        }
    }

    private fun onVideoBtnsClick() {
        if (mScreenIsLocked) {
            videoBtnsVisable(findViewById<CheckBox>(R.id.mBtnLock).visibility == View.GONE)
        } else
            videoBtnsVisable(findViewById<RelativeLayout>(R.id.mBtnsViews).visibility == View.GONE)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Until initGesture has run (the room info is still loading) the touch is not taken.
        return mGestureDetector?.onTouchEvent(event) ?: false
    }

    //进行屏幕亮度调节
    fun setBrightness(mBirghtBegin: Float, brightness: Float) {
        val window = window
        val lp = window.attributes
        var bright = (mBirghtBegin + brightness * 0.1 / 200.0).toFloat()
        if (bright > 1) {
            bright = 1f
        } else if (bright < 0) {
            bright = 0f
        }
        findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_brightness), null, null)
        findViewById<TextView>(R.id.mTvTiaojie).setText((bright * 100).toInt().toString() + "%")
        lp.screenBrightness = bright
        window.attributes = lp
    }

    /**
     * A 2000 px drag covers the full volume range. Example: maximum 15, starting at 7, a 400 px
     * drag up adds 3 for 10 and the label "66%". The flags value 0 shows no system volume UI.
     */
    private fun onVolumeSlide(mVolume: Int, percent: Float) {
        var mVolume = mVolume
        mVolume += (percent * mMaxVolume / 2000).toInt()
        if (mVolume > mMaxVolume) {
            mVolume = mMaxVolume
        } else if (mVolume < 0) {
            mVolume = 0
        }
        if (mVolume == 0) {
            findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_volume_no), null, null)
        } else {
            findViewById<TextView>(R.id.mTvTiaojie).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_volume), null, null)
        }
        findViewById<TextView>(R.id.mTvTiaojie).setText((mVolume * 100 / mMaxVolume).toString() + "%")
        //更新系统音量大小
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0)
    }

    /**
     * Ends a gesture. A pending gesture seek is committed to the player from the seek bar value,
     * the hints are hidden and the next scroll is classified again.
     */
    fun setTvTiaojieGone() {
        if (bSeekUsing) {
            currentPosition = findViewById<SeekBar>(R.id.mPlaySeekBar).progress
            beginSeekTo(currentPosition)
            bSeekUsing = false
        }
        findViewById<TextView>(R.id.mTvTiaojie).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mTiaoJieContainer).visibility = View.GONE
        bCurrentType = -1
    }

    /**
     * An ACTION_UP that reaches the activity itself also ends any gesture adjustment.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP //手指松开
            ->
                setTvTiaojieGone()//隐藏
        }
        return super.onTouchEvent(event)
    }

    /**
     * Sets the collect button from the room info, builds the lecture and homework views, and arms
     * isOnceEnter for the next socket entry.
     */
    private fun getIntentInfo() {
        isCollect = mLiveInfo!!.favorited == 1//是否已经是收藏状态
        findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
        initLectureView()
        isOnceEnter = true
    }

    /**
     * The timetable button reuses the picker by tag or creates one from the intent's course,
     * subject and class. After the listener is set, a picker still showing is dismissed, which on
     * a new room closes the one from before.
     */
    private fun initBaseLiving() {
        findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.mBtnKeBiao).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_list_btn",hashMap)
            dialogXjFragment = supportFragmentManager.findFragmentByTag("dialogretryXjFragment") as VipRetryXJFragment?
            if (dialogXjFragment == null)
                dialogXjFragment = VipRetryXJFragment.newInstance(intent.getStringExtra("course_id"), intent.getStringExtra("subject_id"), intent.getStringExtra("class_id"))

            dialogXjFragment!!.show(supportFragmentManager, "dialogretryXjFragment")
        }
        dialogXjFragment = supportFragmentManager.findFragmentByTag("dialogretryXjFragment") as VipRetryXJFragment?
        if (dialogXjFragment != null) dialogXjFragment!!.dismiss()
    }

    private fun initBaseView() {
        findViewById<Button>(R.id.mBtnShowVideo).setOnClickListener { switchYinpin() }
        findViewById<CheckBox>(R.id.mBtnClose).setOnClickListener{onBackPressed()}
        findViewById<ColorImageBgView>(R.id.mBtnDown).setOnClickListener {showDownFragment() }
        // The download button appears only in timetable mode for VIP rooms.
        findViewById<ColorImageBgView>(R.id.mBtnDown).visibility = if (isVip && bShowClass) View.VISIBLE else View.GONE
    }

    /**
     * Called on each socket entry, so these buttons respond only after UserEnterRoom. Play/pause
     * waits for isSuccess as well.
     */
    fun setOnClick() {
        findViewById<ImageView>(R.id.mBtnPlayStop).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_pauseplay_btn",hashMap)
            if (isSuccess) playerControl() }//播放暂停
        findViewById<ColorLinearLayout>(R.id.mLinearComment).setOnClickListener {
            UmengStatistic.onEventMap("play_judge_btn", hashMapOf("video_type" to "livevideo"))
            comment() }
        findViewById<ColorImageBgView>(R.id.mBtnSetting).setOnClickListener {
            UmengStatistic.onEventMap("play_set_btn", hashMapOf("video_type" to "livevideo"))
            openPlaySettings() }
        findViewById<ColorImageBgView>(R.id.mBtnCollect).setOnClickListener {
            UmengStatistic.onEventMap("play_collectvideo_btn", hashMapOf("video_type" to "livevideo"))
            collect() }
        findViewById<Button>(R.id.mBtnBeiSu).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_speed_btn",hashMap)
            openPopView()
        }

        findViewById<ImageView>(R.id.mInitBgView).setOnClickListener{onVideoBtnsClick()}
        findViewById<CheckBox>(R.id.mBtnCommentTop).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_judge_btn",hashMap)
            comment()
        }
        findViewById<CheckBox>(R.id.mBtnLock).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_lock_btn",hashMap)
            // videoBtnsVisable runs with the old lock state. Locking passes false and hides the
            // controls first. Unlocking runs the locked branch with true and shows the lock
            // button, and only then does the flag flip.
            videoBtnsVisable(mScreenIsLocked)
            mScreenIsLocked = !mScreenIsLocked
        }
        findViewById<CheckBox>(R.id.mBtnShare).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_share_btn",hashMap)
            showShareDialog()
        }
        findViewById<CheckBox>(R.id.mBtnSwitch).setOnClickListener { switchWindow() }
        findViewById<CheckBox>(R.id.mBtnSwitchQuan).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_switch_btn",hashMap)
            switchQuan()
        }
        findViewById<RelativeLayout>(R.id.mBtnMessage).setOnClickListener {
            UmengStatistic.onEventMap("play_message_btn", hashMapOf("video_type" to "livevideo"))
            showPrivateMessage(false,null) }
        findViewById<ColorImageBgView>(R.id.mBtnWx).setOnClickListener{showTeacherWxDialog()}

    }

    override fun bshowPrivateMessage(b: Boolean, user: UserInfo) {
         showPrivateMessage(b,user)
    }

    override fun onClickPlayMessageListener(sender_id: String) {
        onClickPlayMessage(sender_id)
    }

    /**
     * Adds a type 11 system row naming the follower and raises the teacher tab's follower count by
     * one.
     */
    override fun bfollowedUser(user: UserInfo?, followUser: UserInfo) {
        val message = LiveTranMessage(followUser.id, user!!.medal_url, followUser.nickname, 11, user!!.nickname)
        message.level = "" + followUser.level.toString()
        message.medal_url = followUser.medal_url
        addItemMsg(message)
        if (roomTeacherFragment != null)
            roomTeacherFragment!!.addFollowNum()
    }

    /**
     * Requires both mLiveInfo and selfInfo. room_permission 2 marks the viewer as a room manager
     * in the dialog.
     */
    override fun openDialog(context: Context, tag: UserInfo, listener: LivingListener, room_id: String) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        val b = TextUtils.equals(mLiveInfo!!.anchor_id, tag.id)
        val b2 = TextUtils.equals(mLiveInfo!!.anchor_id, selfInfo!!.id)
        showUserInfoDialog(tag, b, b2, selfInfo!!.room_permission == 2, room_id, true, listener)
    }

    /**
     * Users who became anchors open their profile page. Everyone else gets the user dialog.
     */
    private fun showUserInfoDialog(tag: UserInfo, bAnchor: Boolean, bMyAnchor: Boolean, bManager: Boolean, room_id: String, isRetry: Boolean, listener: LivingListener) {
        if (tag.become_anchor == 1) {
            val intent = Intent(this@GenBackActivity, UserInfoActivity::class.java)
            intent.putExtra("id", tag.id)
            startActivity(intent)
        } else {
            val userInfoDialog = UserInfoDialog.getInstance(tag, bAnchor, bMyAnchor, bManager, room_id, isRetry)
            userInfoDialog.setListener(listener)
            userInfoDialog.show(supportFragmentManager, "userInfoDialog")
        }
    }

    /**
     * A new dialog gets the current collect, video-mode and VIP state. A reused one keeps its
     * earlier arguments, and only its listener and speed are refreshed.
     */
    private fun openPlaySettings() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        val dialog = supportFragmentManager.findFragmentByTag("dialogPlaySettingsFragment") as PlaySettingsFragment?
                ?: PlaySettingsFragment.newInstance(2, isCollect, bShipin, 0, true, isVip)
        dialog!!.setListener(this, currentSpeed)
        dialog.show(supportFragmentManager, "dialogPlaySettingsFragment")
    }

    /**
     * Requires login. An existing follow only shows a toast. Otherwise a follow request goes over
     * the socket, and its FollowAnchor event updates the state.
     */
    fun followAnchor() {//关注老师
        if (!isLoginDialog()) return
        if (anchorInfo!!.is_followed == 1) {
            ToastBetter.show("您已经订阅了老师的公开课啦~", Toast.LENGTH_SHORT)
        } else {
            BaseApplication.getInstance().sendObjectMessage(UserFollowAnchor())
        }
    }

    fun noFollowAnchor() {//取消关注老师
        anchorInfo!!.is_followed = 0
    }

    /**
     * Needs room info and a non-empty room_id; an empty one, as after turnRetry, shows a wait
     * toast. The title uses the room name, or the subject name when it is empty. The link is built
     * from room_id.
     */
    fun showShareDialog() {
        if (BaseUtil.isDestroyed(this) || mLiveInfo == null) {
            return
        }
        if (TextUtils.isEmpty(room_id)) {
            ToastBetter.show("请稍后...", Toast.LENGTH_SHORT)
            return
        }

        val mLiveInfo = this.mLiveInfo!!
        val pic = if (mLiveInfo.anchor_avatar == null) "" else mLiveInfo.anchor_avatar
        val title: String = resources.getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~"
        val subjectntent = "分享" + mLiveInfo.anchor_name + "的直播回看【" + (if (mLiveInfo.room_name != null && !TextUtils.isEmpty(mLiveInfo.room_name)) mLiveInfo.room_name!! else mLiveInfo.subject_name) + "】给你~"
        val url = "http://m.liveshare.example/zhibo/" + room_id + ".html"//生成链接
        val shareCommonView = ShareCommonView(this)
        shareCommonView.showTextImage(ShareBean(subjectntent, title, url, pic), true)
    }

    override fun deleteMessageListener(s: String, message: com.obvanix.app.account.bean.Message, group_type: Int) {
        if (dialogFragment != null) {
            if (dialogFragment!!.isAdded) {
                dialogFragment!!.deleteMessageListener(s, message, group_type)
            }
        }
    }

    /**
     * Type 1 opens the help page in a web view. Any other type fills and shows the message-info
     * dialog, reused by tag.
     */
    override fun intoMessageInfo(bundle: Bundle) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        val type = bundle.getInt("type", 0)
        if (type == 1) {
            val intent = Intent(this@GenBackActivity, WebViewActivity::class.java)
            val bundle1 = Bundle()
            bundle1.putString("url", GsonUtil.initHelpUrl())
            intent.putExtras(bundle1)
            startActivity(intent)
        } else {
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment!!.setData(bundle)
            dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog");
        }
    }

    /**
     * Requires login. With a receiver it opens that chat, passing both profiles. Otherwise it
     * opens the message list. Neither dialog is shown twice while added.
     */
    private fun showPrivateMessage(isOpenChatPanl: Boolean, receiver: UserInfo?) {
        if (!isLoginDialog()) return
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (isOpenChatPanl) {
            val bundle = Bundle()
            bundle.putSerializable("sender", selfInfo)
            bundle.putSerializable("receiver", receiver)
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment!!.setData(bundle)
            if (!dialogInfoFragment!!.isAdded)
                dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog");
        } else {
            dialogFragment = supportFragmentManager.findFragmentByTag("basicDialog") as MessageFragment?
            if (dialogFragment == null) {
                dialogFragment = MessageFragment.newInstance("", "basicDialog");
            }
            if (!dialogFragment!!.isAdded)
                dialogFragment!!.show(supportFragmentManager, "basicDialog");
        }
    }

    /**
     * The anchor's dialog comes from cached anchorInfo without a request. Any other sender is
     * fetched by id and then opened through openUserInfoDialog.
     */
    private fun onClickPlayMessage(sender_id: String) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        val event = HashMap<String, String>();
        event.put("video_type", "livevideo");
        UmengStatistic.onEventMap("play_chat_username_btn", event);
        if (TextUtils.isEmpty(sender_id)) {
            return
        }
        if (anchorInfo != null && mLiveInfo != null) {
            if (TextUtils.equals(mLiveInfo!!.anchor_id, sender_id)) {
                showUserInfoDialog(anchorInfo!!, true, TextUtils.equals(selfInfo!!.id, mLiveInfo!!.anchor_id), false, room_id, true, this@GenBackActivity)
                return
            }
        }
        val map = HashMap<String, String>();
        map.put("target_id", sender_id);
        BetterHttpService.getInstance().postGetData(R.string.url_getUserInfoById, map, object : NetListener<UserInfo>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<UserInfo>>() {

                }.type
            }

            override fun needBindActivity(): Activity? {
                return this@GenBackActivity

            }

            override fun onSuccess(data: UserInfo) {
                openUserInfoDialog(data);
            }

        })

    }

    /**
     * Opens nothing until both the viewer's and the anchor's profiles have arrived from the
     * socket.
     */
    public fun openUserInfoDialog(userInfo: UserInfo?) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (userInfo == null || userInfo.id == null) {
            return
        }
        if (selfInfo == null || anchorInfo == null) {
            return
        }
        showUserInfoDialog(userInfo, false, TextUtils.equals(selfInfo!!.id, mLiveInfo!!.anchor_id), selfInfo!!.room_permission == 2, room_id, true, this@GenBackActivity)
    }

    private fun showMoneyDialog() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // The balance dialog is built once and shown only when not already showing.
        dialogCenter = dialogCenter ?: BaseUtil.showMoneyDialog(this)
        if (!dialogCenter!!.isShowing)
            dialogCenter!!.show()
    }

    /**
     * Needs roomMessageFragment and mCourseIntroFragment from initViewPage. Homework shows when
     * the room has questions, and the same download-first URL feeds the lecture tab and the
     * collect icon.
     */
    private fun initLectureView() {
        if (roomMessageFragment == null ||BaseUtil.isDestroyed(this)) return
        val pdfUrl: String = if (!TextUtils.isEmpty(mLiveInfo!!.extras_data.lecture_download_url)) {
            mLiveInfo!!.extras_data.lecture_download_url
        } else mLiveInfo!!.lecture_url

        roomMessageFragment!!.showDoHomeWork(
            if (mLiveInfo!!.homework_question_cnt > 0) 1 else 0,
            true,
            mLiveInfo!!.room_id,
            mLiveInfo!!.homework_unfinish_submit_id
        )

        mCourseIntroFragment!!.setLectureUrl(pdfUrl, mLiveInfo!!.room_name)

        initCollectView(pdfUrl)
    }

    /**
     * Lecture type is "1" when the URL contains ".pdf", otherwise "2", and the matching favorite
     * field counts as collected only when it is "1". For example, "x.pdf" with
     * lecture_pdf_favorite "1" shows the collected icon.
     */
    private fun initCollectView(lecture_url: String) {
        if (mLiveInfo == null)
            return
        if (TextUtils.isEmpty(lecture_url)) {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
            return
        }
        if (index == 1)
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.VISIBLE
        val lecture_type = if (lecture_url.contains(".pdf")) "1" else "2"
        val flag = if(lecture_type=="1") mLiveInfo!!.lecture_pdf_favorite else mLiveInfo!!.lecture_html_favorite
        val lecture_favorite = !TextUtils.isEmpty(flag) && flag == "1"

        if (favoriteManager == null)
            favoriteManager =
                FavoriteManager(findViewById<ImageView>(R.id.mChapterCollect), 2, mLiveInfo!!.room_id, "2", lecture_type)
        else
            favoriteManager!!.initFavoriteInfo(2, mLiveInfo!!.room_id, "2", lecture_type)
        favoriteManager!!.initFavoriteButton(lecture_favorite, R.drawable.new_chapter_collected_icon, R.drawable.new_chapter_collect_icon)
    }

    /**
     * Disables the orientation listener, clears BaseApplication.isLiving and stops the guest
     * timer.
     */
    override fun onDestroy() {
        KLog.e("GenBackActivity", "onDestroy")
        super.onDestroy()
        mOrientationListener.disable()
        BaseApplication.isLiving = false
        stopVisitorTime()
    }

    override fun onPause() {
        super.onPause()
        KLog.e("GenBackActivity", "onPause")
    }

    override fun onStop() {
        super.onStop()
        KLog.e("GenBackActivity", "onStop")
    }

    /**
     * The count is stored from any room's event, but the label changes only for this room. The
     * entrant is added to the chat as a type 10 row.
     */
    private fun userEnterRoomAll(userEnterRoomAll: UserEnterRoomAll) {
        room_online_count = userEnterRoomAll.room_online_count
        if (TextUtils.equals(userEnterRoomAll.room_id, room_id)) {
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
        }
        val liveTranMessage = LiveTranMessage()
        liveTranMessage.sender_id = userEnterRoomAll.user_info.id
        liveTranMessage.nickname = userEnterRoomAll.user_info.nickname
        liveTranMessage.medal_url=userEnterRoomAll.user_info.medal_url
        liveTranMessage.level = userEnterRoomAll.user_info.level.toString()
        liveTranMessage.info = userEnterRoomAll.message
        liveTranMessage.msg_type_room = 10
        addItemMsg(liveTranMessage)
    }

    /**
     * A quitting anchor updates the stored count but not the label.
     */
    private fun userQuitRoom(userQuitRoom: UserQuitRoom) {
        room_online_count = userQuitRoom.room_online_count
        if (userQuitRoom.is_anchor != 1)
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
    }

    /**
     * 登入成功
     *
     * @param loginSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginSuccess: LoginSuccess) {
        // Sends RoomEnter again for the current room once the socket login succeeds.
        BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEnterRoom: UserEnterRoom) {
        // Events for other rooms are ignored. The room id stored here is what onResume compares
        // against.
        if(!TextUtils.equals(room_id, userEnterRoom.room_info.room_id)) return
        BaseApplication.currentEnterRoom=room_id
        findViewById<RelativeLayout>(R.id.mBottomContainer).visibility = View.VISIBLE
        room_online_count = userEnterRoom.room_online_count
        roomInfo = userEnterRoom.room_info
        selfInfo = userEnterRoom.user_info
        anchorInfo = userEnterRoom.anchor_info
        teacherid = roomInfo!!.class_teacher_id
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
        }
        if(isOnceEnter){
            if(BaseApplication.alsetMessagelist!=null&&BaseApplication.alsetMessagelist.size>0){
                for(info in BaseApplication.alsetMessagelist){
                    if(!TextUtils.isEmpty(info)){
                        addItemMsg(LiveTranMessage("", "", "", 8, info))
                    }
                }
                isOnceEnter=false
            }
        }
        setOnClick()
        // The teacher card button needs a class_teacher_id that is non-null, not "0" and not
        // empty, and it is still hidden for VIP rooms.
        addWxVisable(roomInfo!!.class_teacher_id != null && roomInfo!!.class_teacher_id != "0" && roomInfo!!.class_teacher_id.length != 0)
        // The tip is shown only when the card button is visible and the tip text is not empty.
        if (roomMessageFragment == null || findViewById<ColorImageBgView>(R.id.mBtnWx).visibility == View.GONE || BaseApplication.add_class_teacher_wx_tips == null || TextUtils.equals("", BaseApplication.add_class_teacher_wx_tips))
            roomMessageFragment?.setTipVisable(false)
        else
            roomMessageFragment?.setTipVisable(true)
        roomMessageFragment?.setTipText(BaseApplication.add_class_teacher_wx_tips)
        roomMessageFragment?.isClickLightSend=true
        roomContributeFragment?.refresh(mLiveInfo!!.anchor_id)
        roomTeacherFragment?.initUserId(mLiveInfo!!.anchor_id)
    }

    /**
     * 聊天内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chat: Chat) {
        // Type 7 marks a barrage message. Every chat becomes a type 6 row.
        val currenttype = chat.msg_type
        val liveTranMessage = LiveTranMessage()
        liveTranMessage.info = chat.msg_content
        liveTranMessage.sender_id = chat.sender_info.id
        liveTranMessage.nickname = chat.sender_info.nickname
        liveTranMessage.gender = chat.sender_info.gender.toString()
        liveTranMessage.level = chat.sender_info.level.toString()
        liveTranMessage.faceImg = chat.sender_info.avatar_url
        liveTranMessage.isBarrage = currenttype == 7
        liveTranMessage.receiver_id = chat.receiver_id
        liveTranMessage.msg_type_room = 6
        liveTranMessage.medal_url=chat.sender_info.medal_url
        addItemMsg(liveTranMessage)
    }

    //点亮
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(light: Light) {
        // The viewer's own light only re-enables the light button. Other viewers' lights with a
        // color play a heart relative to the room's create_time. A first light also adds a chat
        // row.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(
                light.sender_info.id,
                BaseApplication.getUserId_2()
            )
        ) {
            //如果是自己点亮
            roomMessageFragment!!.isClickLightSend = true
        } else {
            if (!TextUtils.isEmpty(light.color)) {
                roomMessageFragment!!.addHeart(light, roomInfo!!.create_time)
            }
        }
        if (light.first_lighten == 1) {
            val liveTranMessage = LiveTranMessage()
            liveTranMessage.info = light.message
            liveTranMessage.nickname = light.sender_info.nickname
            liveTranMessage.level = light.sender_info.level.toString()
            liveTranMessage.sender_id = light.sender_info.id
            liveTranMessage.medal_url=light.sender_info.medal_url
            liveTranMessage.msg_type_room = 6
            addItemMsg(liveTranMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatItemMsg: ChatItemMsg) {
        if (dialogInfoFragment != null) {
            val item = ChatItemInfo()
            item.msgType = chatItemMsg.msg_type
            item.chatInfo = chatItemMsg.msg_content
            item.sendTime = chatItemMsg.send_time
            if (item.msgType == 2) {//图片消息
                item.width = chatItemMsg.img_width
                item.height = chatItemMsg.img_height
            }
            item.fromId = BaseUtil.strToInt(chatItemMsg.sender_info.id)
            if (item.msgType == 3)
                item.voiceTime = chatItemMsg.msg_length
            if (item.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2()))
                return
            item.faceImg = dialogInfoFragment!!.receiver.avatar_url

            dialogInfoFragment!!.refresh(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(enterGroup: EnterGroup) {
        val groupId = enterGroup.group_id
        if (dialogInfoFragment != null) {
            dialogInfoFragment!!.getImMsgList(groupId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msgNewTotal: RefreshRedPoint) {
        if (BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal > 0) {
            findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = View.VISIBLE
        } else {
            findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = View.GONE
        }
    }

    //用户被禁言
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userBanned: UserBanned) {
        addItemMsg(LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message))
    }

    //用户被解禁
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userUnband: UserUnBanned) {
        addItemMsg(LiveTranMessage(userUnband.user_info.id, userUnband.user_info.medal_url, userUnband.user_info.nickname, 8, userUnband.message))
    }

    //关注老师
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(followAnchor: FollowAnchor) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // Only the viewer's own follow shows the toast and marks the anchor as followed. Any
        // follow, anyone's, is added to the chat through bfollowedUser.
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
            ToastBetter.show(anchorInfo!!.nickname + "老师直播订阅成功", Toast.LENGTH_LONG)
            anchorInfo!!.is_followed = 1
            roomTeacherFragment?.initGuanTvState(anchorInfo!!.is_followed)
        }
        bfollowedUser(anchorInfo,followAnchor.user_info)
    }

    /**
     * Without a cached card it fetches one and then shows the card dialog.
     */
    private fun showTeacherWxDialog() {
        if (teacherInfo == null) {
            applyNetWork(false)
        } else {
           showWxDialog()
        }
    }

    //加老师的微信
    fun addWx(){
        // Without a cached card it fetches one and then opens the add dialog directly.
        if (teacherInfo == null) {
            applyNetWork(true)
        } else {
            wxAddView!!.openDialog(teacherInfo)
        }
    }

    //显示微信弹框
    private fun showWxDialog(){
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if ( wxAddView == null) {
            wxAddView = WxAddView(this)
        }
        val mDialogView = DialogNoBgUp(this)
        val inflate = layoutInflater.inflate(R.layout.dialog_room_wx_live_tran, null)
        val mTvTitle = inflate.findViewById<TextView>(R.id.mTvDialogTitle)
        val ivHead = inflate.findViewById<CircleImageView>(R.id.wx_iv_head)
        val tv_name = inflate.findViewById<TextView>(R.id.wx_tv_name)
        val tv_wx = inflate.findViewById<TextView>(R.id.wx_tv_wxaccount)
        val tv_qq = inflate.findViewById<TextView>(R.id.wx_tv_qqaccount)
        val btn_add= inflate.findViewById<TextView>(R.id.wx_btn_add)
        val btn_switch = inflate.findViewById<TextView>(R.id.wx_btn_switch)
        val TvClose = inflate.findViewById<View>(R.id.mTvDialogClose)
        TvClose.setOnClickListener { mDialogView.dismiss() }
        mTvTitle.setText("微信名片")
        HttpBetter.applyShowImage(this, teacherInfo!!.avatar_url, R.drawable.default_icon, ivHead)
        tv_name.setText(teacherInfo!!.nickname)
        tv_wx.setText(teacherInfo!!.wechat_no)
        tv_qq.setText(teacherInfo!!.qq_no)
        tv_qq.visibility = if (!TextUtils.isEmpty(teacherInfo!!.qq_no)) View.VISIBLE else View.INVISIBLE
        tv_wx.visibility = if (!TextUtils.isEmpty(teacherInfo!!.wechat_no)) View.VISIBLE else View.INVISIBLE
        btn_add.setOnClickListener{ if (wxAddView != null) wxAddView!!.openDialog(teacherInfo) }
        btn_switch.setOnClickListener{ if (wxAddView != null) wxAddView!!.shareCard() }
        mDialogView.setContentView(inflate)
        mDialogView.show()
    }

    private fun showTestDialog(liveCoupon: LiveCoupon?){
        if(liveCoupon == null) return
        RedGiftDialog(this, anchorInfo, liveCoupon)
    }

    //收到优惠券
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(coupon: LiveCoupon) {
        showTestDialog(coupon)
    }

    /**
     * Does nothing without a teacher id or once the card is cached. b chooses between opening the
     * add dialog and showing the card dialog once the card arrives.
     */
    private fun applyNetWork(b:Boolean){
        if (teacherid == null || teacherInfo != null) {
            return
        }
        var map = HashMap<String, String>()
        map["id"] = teacherid!!
        BetterHttpService.getInstance().postGetData(R.string.url_get_teacher_info, map, object : NetListener<TeacherInfoBean>() {

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<TeacherInfoBean>>() {
                }.type
            }

            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun onSuccess(data: TeacherInfoBean) {
                teacherInfo = data
                if(wxAddView == null){
                    wxAddView = WxAddView(this@GenBackActivity)
                }
                wxAddView!!.initWxCard(data)
                if (b) {
                    wxAddView!!.openDialog(data)
                } else {
                    showWxDialog()
                }
            }
        })
    }

    //    横竖屏的切换
    private fun switchQuan() {
        // Only requests the opposite orientation. onConfigurationChanged then rebuilds the layout.
        requestedOrientation = if (isLandScape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    //视频和ppt的切换
    override fun switchWindow() {
        if (mScreenIsLocked) return
        findViewById<RelativeLayout>(R.id.mBigShowView).removeAllViews()
        mSmallShowView.removeAllViews()
        if (bShowPpt) {
            findViewById<RelativeLayout>(R.id.mBigShowView).addView(mVideoSurfaceView)
            addSmallViews(mDocView)
            findViewById<CheckBox>(R.id.mBtnSwitch).isChecked = true
        } else {
            findViewById<RelativeLayout>(R.id.mBigShowView).addView(mDocView)
            addSmallViews(mVideoSurfaceView)
            findViewById<CheckBox>(R.id.mBtnSwitch).isChecked = false
        }
        bShowPpt = !bShowPpt //改变标志
        if (isAdd && isClose) {
            isClose = false
            mSmallShowView.visibility = View.GONE
            initWindowPoint()
        }
    }

    /**
     * Sets isLandScape before the layout pass that reads it. Portrait also hides the lock button.
     * Open dialogs are dismissed at the end.
     */
    private fun viewChanged(orientation:Int){
        isChangeView = true
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE-> {
                isLandScape = true
                initLandView()
            }
            else -> {
                isLandScape = false
                initPortraitView()
                findViewById<CheckBox>(R.id.mBtnLock).visibility = View.GONE
            }
        }
        LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE)
        changeView()
        findViewById<RelativeLayout>(R.id.mBottomContainer).invalidate()
    }

    /**
     * The controls and the speed popup are hidden before the layout is rebuilt, so none stay in
     * the old positions.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        findViewById<RelativeLayout>(R.id.mProgressContainer).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mBtnsViews).visibility = View.GONE
        if(beisuPop != null && beisuPop!!.isShowing){
            beisuPop!!.dismiss()
        }
        if (isLandScape && bShipin && !isClose) {
            mSmallShowView.visibility = View.VISIBLE
        }
        viewChanged(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The top container fills the screen, the tabs and pager hide, and the floating window keeps
     * its video-mode and close rules. The speed button, and for VIP rooms the timetable button,
     * appear only in landscape.
     */
    private fun initLandView() {
        findViewById<CheckBox>(R.id.mBtnSwitchQuan).visibility = View.GONE
        findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
        mSmallShowView.visibility = if (bShipin&&!isClose){View.VISIBLE}else{View.GONE}
        initWindowPoint()
        findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.GONE
        findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mTopContainer).setPadding(0, 0, 0, 0)
        findViewById<RelativeLayout>(R.id.mBottomContainer).setPadding(0, 0, 0, 0)
        val mTopView = findViewById<RelativeLayout>(R.id.mTopContainer)
        val params = mTopView.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        params.setMargins(0, 0, 0, 0)
        val ypLoading = findViewById<ImageView>(R.id.mYpLoading)
        val paramsYP = ypLoading.layoutParams as RelativeLayout.LayoutParams
        paramsYP.width = BaseUtil.dip2px(this, 290f)
        paramsYP.height = BaseUtil.dip2px(this, 210f)
        paramsYP.setMargins(0, 0, 0, 0)
        val videoHeight = BaseUtil.getScreenWidth(this@GenBackActivity)
        val mSelectView = findViewById<ColorSelectItemsView>(R.id.selectItems)
        val params6 = mSelectView.layoutParams as RelativeLayout.LayoutParams
        params6.setMargins(0, videoHeight, 0, 0)
        findViewById<Button>(R.id.mBtnBeiSu).visibility = View.VISIBLE
        findViewById<Button>(R.id.mBtnKeBiao).visibility = if (isVip){View.VISIBLE}else{View.GONE}
    }

    override fun openMedalLever(context: Context, userId: String, itemType: Int) {
        if (TextUtils.isEmpty(userId)) {
            ToastBetter.show("用户已离开该房间", Toast.LENGTH_SHORT)
            return
        }
        UserMedalLeverActivity.startMyActivty(context, userId, itemType)
    }

    /**
     * Dismisses the message, network and timetable dialogs when the orientation changes.
     */
    private fun changeView() {
        if (dialogFragment != null) {
            if (dialogFragment!!.showsDialog) {
                dialogFragment!!.dismiss()
            }
        }
        if (dialogNetWorkFragment != null) {
            if (dialogNetWorkFragment!!.showsDialog) {
                dialogNetWorkFragment!!.dismiss()
            }
        }
        if (dialogNetWorkLandFragment != null) {
            if (dialogNetWorkLandFragment!!.showsDialog) {
                dialogNetWorkLandFragment!!.dismiss()
            }
        }
        if (dialogXjFragment != null) {
            if (dialogXjFragment!!.showsDialog) {
                dialogXjFragment!!.dismiss()
            }
        }
    }

    override fun scrollMessage() {
        roomMessageFragment!!.scrollMessage()
    }

    /**
     * The top area is 16:9 of the screen width, 607 px at 1080 px, and the tabs start below it.
     * The floating window shows only on the chat page and not over the download panel. The speed
     * and timetable buttons hide.
     */
    private fun initPortraitView() {
        initCollectVisable(index)
        findViewById<CheckBox>(R.id.mBtnSwitchQuan).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.VISIBLE
        mSmallShowView.visibility = if (bShipin&&index==0&&!isClose){View.VISIBLE}else{View.GONE}
        if (mDownVideoFragment!=null)
            if (mDownVideoFragment!!.isVisible)
                mSmallShowView.visibility = View.GONE
        initWindowPoint()
        if (index == 0) findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.VISIBLE
        // 16:9 video area
        val videoHeight = BaseUtil.getScreenWidth(this@GenBackActivity) * 9 / 16
        findViewById<RelativeLayout>(R.id.mTopContainer).setPadding(0, 0, 0, 0)
        findViewById<RelativeLayout>(R.id.mBottomContainer).setPadding(0, 0, 0, 0)

        val mSelectView = findViewById<ColorSelectItemsView>(R.id.selectItems)
        val params6 = mSelectView.layoutParams as RelativeLayout.LayoutParams
        params6.setMargins(0, videoHeight, 0, 0)
        val mTopView = findViewById<RelativeLayout>(R.id.mTopContainer)
        val params = mTopView.layoutParams as RelativeLayout.LayoutParams
        params.height = videoHeight

        params.setMargins(0, 0, 0, 0)
        val ypLoading = findViewById<ImageView>(R.id.mYpLoading)
        val paramsYP = ypLoading.layoutParams as RelativeLayout.LayoutParams
        paramsYP.width = BaseUtil.dip2px(this, 220f)
        paramsYP.height = BaseUtil.dip2px(this, 160f)
        paramsYP.setMargins(0, 0, 0, 0)
        findViewById<Button>(R.id.mBtnBeiSu).visibility = View.GONE
        findViewById<Button>(R.id.mBtnKeBiao).visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(wxGroupBean: WxGroupBean) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        showWxGroupDialog(wxGroupBean)
    }

    private fun showWxGroupDialog( wxGroupBean: WxGroupBean) {
        if (!BaseUtil.isDestroyed(this)){
            val wxDialog = DialogWxGroup(this,wxGroupBean)
            wxDialog.show()
        }
    }

    /**
     * 用户基本信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userInfo: UserInfo) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // Needs mLiveInfo and selfInfo. The first flag tells whether the user is the anchor and
        // the second whether the viewer is.
        showUserInfoDialog(
            userInfo,
            TextUtils.equals(
                mLiveInfo!!.anchor_id,
                userInfo.id
            ),
            TextUtils.equals(
                mLiveInfo!!.anchor_id,
                selfInfo!!.id
            ),
            selfInfo!!.room_permission == 2,
            room_id,
            true,this)
    }

    override fun collect() {
        if (room_id == null) {
            return
        }
        // The request is chosen from the local flag. The icon changes only after the server
        // confirms.
        if (isCollect) {
            cancelCollect()
        } else {
            addCollect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeBean: PrizeBean) {
        // One prize dialog is created and reused for all prize pushes and results.
        if (prizeDialog == null) {
            prizeDialog = PrizeDialog(this)
        }
        prizeDialog?.prizeStart(prizeBean)
    }

    /**
     * 收藏
     */
    private fun addCollect() {
        val params = HashMap<String, String>()
        params["source_id"] = room_id
        // Favorites are keyed by room_id with source_type "4". The cancel request below uses the
        // same pair.
        params["source_type"] = "4"
        BetterHttpService.getInstance().postGetData(R.string.url_add_coursefavorite, params,
            object : NetListener<String>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {

                    }.type
                }

                override fun needBindActivity(): Activity? {
                    return this@GenBackActivity
                }

                override fun onSuccess(data: String) {
                    isCollect = true
                    findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
                    ToastBetter.show("课程收藏成功", Toast.LENGTH_SHORT)
                }
            })
    }

    /**
     * 取消收藏
     */
    private fun cancelCollect() {
        val params = HashMap<String, String>()
        params["source_id"] = room_id
        params["source_type"] = "4"
        BetterHttpService.getInstance().postGetData(R.string.url_cancel_bysource, params,
            object : NetListener<String>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {

                    }.type
                }

                override fun needBindActivity(): Activity? {
                    return this@GenBackActivity
                }

                override fun onSuccess(data: String) {
                    isCollect = false
                    findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
                    ToastBetter.show("取消收藏成功", Toast.LENGTH_SHORT)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeAddWxEvent: PrizeAddWxEvent) {
        showTeacherWxDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeResultBean: PrizeResultBean) {//抽奖结果推送
        if (prizeDialog == null) {
            prizeDialog = PrizeDialog(this)
        }
        // The result is marked as able to add the teacher on WeChat only while the card button is
        // visible.
        if (findViewById<ColorImageBgView>(R.id.mBtnWx).visibility == View.VISIBLE) {
            prizeResultBean.prize_info.isAddWx = true
        }
        prizeDialog!!.prizeResult(prizeResultBean)
    }

    override fun onFragmentInteraction(uri: Uri) {
        // The "closeDown" path from the download panel hides it and logs an analytics event.
        if ("closeDown" == uri.path) {
            setTabSelection(false)
            val map = HashMap<String, String>()
            map["video_type"] = "livevideo"
            UmengStatistic.onEventMap("play_download_btn", map)
        }
    }

    /**
     * Logged-out users get a login prompt instead of the panel. Any exception from the prompt is
     * only logged.
     */
    private fun showDownFragment() {
        if (!BaseApplication.getLoginStatus()) {
            try {
                DialogCenter(this@GenBackActivity, 2,
                        "亲~ 您还未登录，\n无法讲义和视频下载,请登录/注册",
                        arrayOf("取消", "去登录"), true, object : OnDialogListener() {
                    override fun onRightButton() {
                        super.onRightButton()
                        LoginPageActivity.startLoginActivity(this@GenBackActivity)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        setTabSelection(true)
    }

    /**
     * Does nothing until the lesson list loads. Showing hides the floating window and adds the
     * panel once under "TAGDOWN", or shows it again later. Hiding asks for a window refresh after
     * 300 ms. commitAllowingStateLoss lets this run after the state is saved.
     */
    private fun setTabSelection(bShow: Boolean) {
        if (listLiveInfos == null) {
            return
        }
        val transaction = fragmentManager!!.beginTransaction()
        mDownVideoFragment = fragmentManager!!.findFragmentByTag("TAGDOWN") as DownPopPagerFragment?
        if (bShow) {
            mSmallShowView.visibility = View.GONE
            if (mDownVideoFragment == null) {
                var subject: String? = ""
                if (intent.hasExtra("subject_id")) subject = intent.getStringExtra("subject_id")
                mDownVideoFragment = DownPopPagerFragment.newInstance(intent.getStringExtra("course_id"),
                        subject,
                        intent.getStringExtra("course_name"), true, "downback", "livevideo")
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.add(R.id.chapter_content, mDownVideoFragment!!, "TAGDOWN")// 将界面添加到容器
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.show(mDownVideoFragment!!)
            }

        } else {
            weakHandler.sendEmptyMessageDelayed(WEAKMESSAGEVIDEOSMALL, 300)
            if (mDownVideoFragment != null) {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)//动画效果
                transaction.hide(mDownVideoFragment!!)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * The comment buttons are brought in line with hasComment first. Logged-out users go to login,
     * commented users see their comment, and everyone else gets the comment dialog, rebuilt only
     * for another room.
     */
    fun comment() {
        if (BaseUtil.isDestroyed(this)) return
        findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked = hasComment
        findViewById<ColorButton>(R.id.mBtnComment).text = if (hasComment) "我的评价" else "我要评价"
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hasComment) {
            commentFinishLong()
            return
        }
        if (mDialog == null ||
                TextUtils.isEmpty(mDialog!!.getSourceId()) ||
                mDialog!!.getSourceId() != room_id) {
            mDialog = null
            mDialog = DialogFragmentUpComm.getInstance(false, room_id, 1, teacherid, teacherName, hasComment)
        }
        val transaction = fragmentManager!!.beginTransaction()
        mDialog!!.show(transaction, "dialogCommFragment")
    }

    /**
     * Long-form comment for the close dialog. Same login and hasComment guards, under the tag
     * "dialogLongFragment".
     */
    fun commentLong() {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hasComment) return
        if (mLongDialog == null ||
                TextUtils.isEmpty(mLongDialog!!.getSourceId()) ||
                mLongDialog!!.getSourceId() != room_id) {
            mLongDialog = null
            mLongDialog = DialogFragmentUpComm.getInstance(true, room_id, 1, teacherid, teacherName, hasComment)
        }
        val transaction = fragmentManager!!.beginTransaction()
        mLongDialog!!.show(transaction, "dialogLongFragment")
    }

    /**
     * Needs a teacher id and login, and shows the submitted-comment view only when a comment
     * exists.
     */
    private fun commentFinishLong() {
        if (teacherid == null) {
            return
        }
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }

        if (hasComment) {

            if (mCommDialog == null ||
                    TextUtils.isEmpty(mCommDialog!!.getSourceId()) ||
                    mCommDialog!!.getSourceId() != room_id) {
                mCommDialog = null
                mCommDialog = DialogFragmentUpCommFinish.getInstance(room_id, 1, teacherid, BaseApplication.getUserId_2())
            }
            val transaction = fragmentManager!!.beginTransaction()
            mCommDialog!!.show(transaction, "dialogCommFinishFragment")
        }
    }

    /**
     * needLogin makes the statistic request depend on login. Its answer sets hasComment and both
     * comment buttons.
     */
    private fun getCommentStat() {
        val map = HashMap<String, String>()
        map["source_type"] = "1"
        map["source_id"] = room_id
        BetterHttpService.getInstance().postGetData(R.string.url_comment_tongji,
                map, object : NetListener<CommentTongji>() {
            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<CommentTongji>>() {

                }.type
            }

            override fun onSuccess(data: CommentTongji) {
                hasComment = data.has_comment == 1
                findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked = hasComment
                findViewById<ColorButton>(R.id.mBtnComment).text = if (hasComment) "我的评价" else "我要评价"
            }

            override fun needLogin(): Boolean {
                return true
            }
        })
    }

    /**
     * Every exit path goes through here, so the room quit, window removal and player release run
     * before finish.
     */
    private fun finishBackActivity() {
        closeRelease()
        finish()
    }

    /**
     * The right button reads "evaluate" until a comment exists and opens the long comment dialog.
     * Afterwards it only continues watching. The WeChat button opens the teacher card.
     */
    private fun openCloseDialog() {
        DialogCloseCenter(false, this@GenBackActivity,
                arrayOf("关闭", if (!hasComment) "评价" else "继续观看"),
                "别走呀！\n回看还没结束呐~",
                true, object : CancelDialogListener() {
            override fun onLeftButton() {
                super.onLeftButton()
                finishBackActivity()
                val map = HashMap<String, String>()
                map["video_type"] = "livevideo"
                UmengStatistic.onEventMap("play_closewindow_close_btn", map)
            }

            override fun onRightButton() {
                super.onRightButton()
                if (!hasComment) {
                    commentLong()
                }
            }

            override fun onWxButton() {
                super.onWxButton()
                addWx()
            }
        }, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNetEvent: EventCollectChange) {
        val map = HashMap<String, String>()
        map["video_type"] = "livevideo"
        UmengStatistic.onEventMap("play_ppt_collectppt_btn", map)
        // The analytics event is sent for every event, but the favorite flag changes only for a
        // type 2 event about this room.
        if (collectNetEvent.type == 2 && mLiveInfo != null && mLiveInfo!!.room_id == collectNetEvent.id) {
            // The favorite flag is chosen by the lecture format of the URL initCollectView was given.
            // A URL containing ".pdf" updates the PDF flag, and anything else updates the HTML flag.
            // Flags are stored as "1" or "0".
            val realUrl = if (TextUtils.isEmpty(mLiveInfo!!.extras_data.lecture_download_url)) mLiveInfo!!.lecture_url else mLiveInfo!!.extras_data.lecture_download_url
            if (realUrl.contains(".pdf")) {
                mLiveInfo!!.lecture_pdf_favorite = if (collectNetEvent.isCollect) "1" else "0"
            } else {
                mLiveInfo!!.lecture_html_favorite = if (collectNetEvent.isCollect) "1" else "0"
            }
        }
    }

    /**
     * Suffix appended to every viewer-count label.
     */
    private fun initOnlineStr(): String {
        return "人看过"
    }

    /**
     * This listener callback does nothing on the replay screen, and neither do beditMessage and
     * switchQingxidu below.
     */
    override fun updateGiftBtn(holder: GiftAdapter.ViewHolder) {

    }

    override fun beditMessage(reply: String) {

    }

    override fun switchQingxidu(defaultDefinition: Int) {

    }
}
