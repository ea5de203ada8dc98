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

public class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {

    private var _mRoomQuit = "/v1/room.quit"
    private var mOrientationListener: OrientationEventListener? = null
    private var mAudioManager: AudioManager? = null
    private var mMaxVolume: Int = 0
    private var mVolume = 0
    private var mBirghtBegin = 0f

    private var mGestureDetector: GestureDetector? = null //手势对象
    private var firClick: Long = 0
    private var secClick: Long = 0
    private var bShowPpt = true
    private var bShowClass = false
    private var bShipin = true

    private var paramX: Int = 0
    private var paramY: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var room_online_count = 0//在线人数

    internal var isCollect = false
    private var isLandScape = false
    private var isStop = false

    lateinit var mVideoSurfaceView: GSVideoViewEx
    private lateinit var mSmallShowView: RelativeLayout
    private var isClose = false//小屏是否关闭
    lateinit var room_id: String

    private var params: WindowManager.LayoutParams? = null
    private lateinit var wmVideo: WindowManager

    private var index = 0
    private var currentNum = 0
    internal var count = 0

    private var bCurrentType = -1

    private var bPlay = false

    internal var mVipDialog: LiveVipCheckDialog? = null

    var player: BetterVodPlayer? = null
    private var vod: VodSite? = null

    private var mScreenIsLocked = false//是否锁屏

    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var mAnswerDialog: AnswerDialog? = null
    private var dialogCenter: DialogCenter? = null
    private var mRetryTimeTableFragment: RetryTimeTableFragment? = null
    private var dialogXjFragment: VipRetryXJFragment? = null
    private var weakHandler: WeakHandler? = null
    private var anim: AlphaAnimation? = null
    private var genseeInfo: GenseeInfo? = null
    private var currentSpeed = 0 //倍速

    private var isAdd = false
    private var isSuccess = false

    private var mDialog: DialogFragmentUpComm? = null
    private var mLongDialog: DialogFragmentUpComm? = null
    private lateinit var mCommDialog: DialogFragmentUpCommFinish
    private var isVip = false

    private var prizeDialog: PrizeDialog? = null

    private var selfInfo: UserInfo? = null

    private var beisuPop: PopupWindow? = null

    private var isChangeView = false

    var allTime = 0

    var currentPosition = 0

    var bSeekUsing: Boolean = false

    var anchorInfo: UserInfo? = null

    var mLiveInfo: LiveInfo? = null

    var listLiveInfos: List<LiveInfo>? = null

    private var autoStop = false
    private var hasComment = false
    private var isComplete = false
    private var isEnter = false
    private var isOnceEnter = false
    private var isRetrying = false
    private var isMessage = true
    private var dialogFragment: MessageFragment? = null
    private var dialogInfoFragment: MessageInfoFragment? = null
    private var dialogNetWorkFragment: NetWorkFragment? = null
    private var dialogNetWorkLandFragment: NetWorkLandFragment? = null
    private var favoriteManager: FavoriteManager? = null
    private var fragmentManager: FragmentManager? = null
    private var lookTimeManager: LookTimeManager? = null
    private var mCourseIntroFragment: RoomPPTNightFragment? = null
    private var mDocView: GSDocViewGx? = null
    private var mOrientation = 0
    private var mSeekBeginPostion = 0
    /**
     * Maps a playback position (as a string) to a JSON array of buffered replay messages.
     * LinkedHashMap keeps the batches in insertion order, so replay follows that order.
     */
    private var retryArray: LinkedHashMap<String, String>? = null
    private var roomContributeFragment: RoomContributeFragment? = null
    private var roomInfo: RoomInfo? = null
    private var roomMessageFragment: RoomMessageFragment? = null
    private var roomTeacherFragment: RoomTeacherFragment? = null
    private var teacherInfo: TeacherInfoBean? = null
    private var teacherName: String? = null
    private var teacherid: String? = null
    private var wxAddView: WxAddView? = null

    //拖动进度时补发已缓存的、早于当前进度的回放消息
    private val mSeekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // A progress of 0 never triggers a request or a replay.
            if (progress == 0) {
                return
            }
            if (retryArray == null) {
                retryArray = LinkedHashMap()
            }
            // An empty cache means nothing is buffered for this position, so a fresh batch of up
            // to UPDATE_NUM messages is requested, unless a request is already running
            // (isRetrying) or messages are turned off.
            if (retryArray!!.size == 0) {
                retryArray!!.clear()
                if (!isRetrying && isMessage) {
                    sendReplayContent(room_id, UPDATE_NUM, progress)
                }
            } else {
                // Every cached batch whose position key is earlier than the new progress is
                // replayed and dropped. Later batches stay until playback reaches them.
                val iterator = retryArray!!.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val key = entry.key
                    if (BaseUtil.getInt(key)!! < progress) {
                        try {
                            val array = JSONArray(retryArray!![key])
                            for (i in 0 until array.length()) {
                                BaseApplication.getInstance().startWebSocketService("message", array.getString(i))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping. A batch whose JSON fails to parse is still removed, so it
                        // is never retried.
                        iterator.remove()
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Stays true while the user drags the seek bar. The player is only told to seek when
            // the drag ends.
            bSeekUsing = true
        }

        // After a seek, the cached batches belong to the old position. Clearing them makes the
        // next progress tick find an empty map and request messages from the new position.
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

    fun isLoginDialog(): Boolean {
        // Returns false and offers a login prompt when no user is logged in. Only the right button
        // ("确定") opens the login screen. Callers should stop when this returns false.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        KLog.e("GenBackActivity", "onCreate")
        // Keeps the screen awake for as long as this activity's window is shown during playback.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // requestWindowFeature must run before any content is set, or Android throws. That is why
        // it comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去除标题栏
        super.onCreate(savedInstanceState)

        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        //获取系统当前媒体音量的最大值
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        fragmentManager = supportFragmentManager
        wmVideo = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        bShowClass = intent.getBooleanExtra("show_class", false)
        room_id = intent.getStringExtra("room_id")
        // Chat resources are initialised before the layout is inflated and before the room info is
        // fetched.
        ChatResource.initChatResource(BaseApplication.getInstance())
        setContentView(R.layout.activity_base_retry)
        initVideoView()
        initSmallViews()
        initHandler()
        startVideoAnimation()//视频底部view动画
        startListener()
        BaseApplication.isLiving = true
        // The layout is applied once for the orientation the activity starts in. Later orientation
        // changes come through the listeners started above.
        viewChanged(resources.configuration.orientation)//设置属性
        initViewPage()
        getRoomInfo(false)
    }

    private fun openPopView() {
        val popView: View
        // The popup is inflated once and reused. Click listeners and the selected state are
        // reassigned on every open so they match the current speed.
        if (beisuPop == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null)
            beisuPop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            popView = beisuPop!!.contentView
        }
        val btnSpeed = arrayOf(popView.findViewById<TextView>(R.id.room_tv_beishu1), popView.findViewById<TextView>(R.id.room_tv_beishu2), popView.findViewById<TextView>(R.id.room_tv_beishu3), popView.findViewById<TextView>(R.id.room_tv_beishu4))
        for (i in btnSpeed.indices) {
            // Button index i (0 to 3) is the same as the speed index passed to setSpeed, and
            // currentSpeed holds the selected one.
            btnSpeed[i].isSelected = if (i == currentSpeed) true else false
            val finalI = i
            btnSpeed[i].setOnClickListener {
                setSpeed(finalI)
                beisuPop!!.dismiss()
            }
        }
        beisuPop!!.isTouchable = true
        // With a non-null background and focusable set to true, the popup closes when the user
        // touches outside it.
        beisuPop!!.setBackgroundDrawable(BitmapDrawable())
        // The negative offsets, 5dp left and 165dp up, place the popup over the speed button
        // instead of below it.
        beisuPop!!.showAsDropDown(findViewById<Button>(R.id.mBtnBeiSu), -BaseUtil.dip2px(5F), -BaseUtil.dip2px(165f))
    }

    companion object {
        const val HANDLER_MSG1 = 273
        const val HANDLER_MSG2 = 274
        /**
         * The number of replay messages requested per sendReplayContent call.
         */
        private const val UPDATE_NUM = 50
    }
}
