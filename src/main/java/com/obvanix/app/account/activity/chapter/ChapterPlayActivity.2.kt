package com.obvanix.app.account.activity.chapter

import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.WeakHandler
import com.obvanix.app.account.view.ShareCommonView
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, View.OnTouchListener, PlaySettingsFragment.PlaySettingListener {

    private var shareSplits: Array<String>? = null
    private var course_id: String? = null
    private var selfInfo: UserInfo? = null
    private var lookTimeManager: LookTimeManager? = null
    private var mOrientationListener: OrientationEventListener? = null
    private var mOrientation: Int = 0
    private var mScreenIsLocked: Boolean = false
    private var isRecording = false
    private var mGestureDetector: GestureDetector? = null


    private fun initClick() {
        findViewById<ColorImageView>(R.id.mIvNext).setOnClickListener {
            playNextSubject()
        }
        //播放设置
        findViewById<ColorImageBgView>(R.id.ivSetLiveBg).setOnClickListener {
            var map = HashMap<String, String>()
            // isRecording picks the "video" tag; otherwise "zjk" is sent. The same rule is
            // repeated for every statistics event below.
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
            // The event is logged only when switching into audio mode, not when leaving it. The
            // mBtnYuYin path below logs nothing.
            if (!isAudio()) {
                UmengStatistic.onEventMap("videoplay_audio_btn")
            }
            switchYinpin()
        }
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
        findViewById<ColorImageView>(R.id.view_wx_tv_icon).setOnClickListener { wxAddView.openDialog(getTeacherInfoBean()) }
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
            // shareSplits must hold at least four entries: index 1 is passed first, then 0 and 2,
            // and 3 is an image address. A resize query asking for at most 200 by 200 is appended
            // to that address.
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
     * This fetches only while selfInfo is null. Until the response arrives, callers still see
     * null, and on failure it stays null, so the next call retries.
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
     * This returns false at once while the dialog is still showing. The caller has to abort,
     * because logging in happens later in LoginPageActivity.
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
                // Nothing is done once the activity is finishing, so a late sensor reading cannot
                // request a new orientation.
                if (this@ChapterPlayActivity == null || this@ChapterPlayActivity.isFinishing)
                    return
                val lastOri = this@ChapterPlayActivity.mOrientation
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, such as when the device lies
                // flat. It is stored, so the next real reading counts as a change.
                if (rotation == -1) {
                    this@ChapterPlayActivity.mOrientation = -1
                    return
                } else {
                    // Readings only count within about 10 degrees of an axis. Between bands, for
                    // example at 45, the previous value is kept, so a tilted device does not flip
                    // back and forth.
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
                // The orientation is still tracked while locked, but nothing is applied. After
                // unlocking, the screen only turns at the next band change, not to wherever the
                // device already points.
                if (this@ChapterPlayActivity.mScreenIsLocked) {
                    return
                }
                try { // 判断自动旋转是否打开
                    val flag = Settings.System.getInt(this@ChapterPlayActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)
                    // A value of 0 means the system auto-rotate switch is off. If the setting is
                    // missing, the exception is swallowed and rotation goes ahead.
                    if (flag == 0) {
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // The sensor angle runs opposite to the screen rotation, so 90 maps to reverse
                // landscape and 270 to landscape.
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
        // This stays enabled until disabled, and the callbacks keep a reference to this activity.
        mOrientationListener!!.enable()
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // mGestureDetector must be created before this listener is attached, or the !! throws on
        // the first touch.
        return mGestureDetector!!.onTouchEvent(event)
    }

    private fun startLoadingAnimation() {
        findViewById<RelativeLayout>(R.id.mRlLoading).visibility = View.VISIBLE
        findViewById<ColorImageView>(R.id.mIvBetterLoading).visibility = View.VISIBLE
        findViewById<Button>(R.id.mBtnRetryPlay).visibility = View.GONE
        // The loading view's background must be an AnimationDrawable, or this cast throws.
        // isRunning is checked so repeated calls do not restart the frames.
        val animationDrawable = findViewById<ColorImageView>(R.id.mIvBetterLoading).background as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    private fun stopLoadingAnimation() {
        findViewById<RelativeLayout>(R.id.mRlLoading).visibility = View.GONE
        // The icon is left VISIBLE, but hiding mRlLoading hides it along with the container.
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
        // This does nothing for logged-in users or after stopVisitorTime, since the manager only
        // exists for visitors.
        if (lookTimeManager != null) {
            lookTimeManager!!.startTime()
        }
    }

    private fun initLookTime() {
        // A watch-time limit applies only to visitors, and the manager is created once per
        // activity until stopVisitorTime clears it.
        if (!BaseApplication.getLoginStatus()) {
            if (lookTimeManager == null) {
                lookTimeManager = LookTimeManager(WeakHandler(), this@ChapterPlayActivity, 2, course_id, object : LookTimeManager.EixtListener {
                    override fun eixtRoom() {
                        // The player is paused only while the activity is still alive, but finish
                        // is called either way.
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

    private fun stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager!!.stopTime()
            // The manager is cleared so a later initLookTime builds a fresh one with a new count.
            lookTimeManager = null
        }
    }
}
