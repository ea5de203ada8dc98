package com.obvanix.app.account.activity.chapter

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.TextureView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorTextView
import com.obvanix.app.account.dialog.HintDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.RefreshRedPoint
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.WxAddView
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener,
    DownPopPagerFragment.OnFragmentInteractionListener,
    IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener,
    OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener,
    IMediaPlayer.OnCompletionListener, OnPlayModeListener,
    PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {

    private var chapter_id: String? = null
    private var course_id: String? = null
    private var course_name: String? = null

    private lateinit var player: CCPlayer
    private var isRecording = false//是否是录播
    private var isVip = false//是否是vip
    private var classId: String? = null
    private var defaultDefinition: Int? = DWMediaPlayer.NORMAL_DEFINITION
    private var sPPTName: String? = null
    private var teacherName: String? = null
    private var teacherID: String? = null
    private var vipCourseId: String? = null
    private var subjectId: String? = null
    private var isAudio: Boolean = false
    private var isBecomeHomeWork: Boolean = false
    private var isPreparedPlay: Boolean = false
    private var isSurfaceDestroy: Boolean = false
    private var mOrientationListener: OrientationEventListener? = null
    private var teacherInfoBean: TeacherInfoBean? = null
    private var timer: Timer? = null
    private var wxAddView: WxAddView? = null

    /**
     * 初始化控件
     */
    private fun initWidget() {
        if (TextUtils.isEmpty(BaseApplication.getChapterShare())) {
            findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
        } else {
            // Trailing empty parts are dropped, so "a#&&#b#&&#c#&&#" yields 3 parts and the share
            // icon is hidden; it stays only with exactly 4 parts and a non-empty first part.
            shareSplits = BaseApplication.getChapterShare().split("#&&#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (shareSplits!!.size == 4) {
                if ("" == shareSplits!![0]) {
                    findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
                }
            } else {
                findViewById<ColorImageBgView>(R.id.mIvShare)!!.visibility = View.GONE
            }
        }
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            val dialog = HintDialog(this@ChapterPlayActivity, R.style.upgrade_dialog, Gravity.TOP or Gravity.CENTER_HORIZONTAL, false, false)
            dialog.setImageView(R.drawable.hint_dialog_video)
            dialog.setCancelable(true)
            //设置触摸dialog外围，dialog消失
            dialog.setCanceledOnTouchOutside(true)
            // The flag is cleared before showing, so the hint appears only on the first video
            // entry.
            BaseApplication.getInstance().setbFirstInVideo(false)
            dialog.show()
        }
        initHandler()
        val textureView = findViewById<TextureView>(R.id.textureView)
        textureView!!.surfaceTextureListener = this
        initPlayerSurface()
        initSkbProgress()
        val params = findViewById<RelativeLayout>(R.id.mRlTopContainer)!!.layoutParams as LinearLayout.LayoutParams
        // The top container height follows the screen width, e.g. 1080 px wide gives 1080 *
        // 0.5714286 = 617 px.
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
        findViewById<SeekBar>(R.id.mSkbProgress)!!.setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.mSkbProgress)!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Returning true consumes the touch, so the seek bar cannot be dragged until the
                // video is prepared.
                return !isPreparedPlay//视频还未准备好屏蔽事件，如果已经准备好就可以拖动
            }
        })
    }

    /**
     * 检测网络连接情况
     */
    private fun checkNetWork(): Boolean {
        // A null network type means no connection; playback is blocked and the retry button is
        // shown.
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
            ToastBetter.show("正在使用流量播放", 0)
        }
        // Any other network type plays without a prompt.
        return true
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
        if (!isAudio) {
            // Playback resumes only for video, only once prepared, and never after the user has
            // paused it.
            if (!player!!.isPlaying && !bZhuDongPause && isPreparedPlay) {
                player!!.start()
                findViewById<ColorImageView>(R.id.mIvPlayStop)!!.setImageResource(R.drawable.play_icon)
            }
        }
        // The loading animation is stopped whenever the player is playing, in audio mode as well.
        if (player!!.isPlaying) {
            stopLoadingAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mOrientationListener!!.disable()
        // Cleared first so the onResume restart and the seek bar touch guard treat the player as
        // not ready.
        isPreparedPlay = false
        player!!.pause()
        // Stop and reset run only while the surface is still alive; the flag is then set so they
        // are not repeated before release.
        if (!isSurfaceDestroy) {
            player!!.stop()
            player!!.reset()
        }
        isSurfaceDestroy = true
        player!!.release()
        // The timer may never have been created, hence the safe call.
        timer?.cancel()
        stopVisitorTime()
    }

    private var mAudioManager: AudioManager? = null
    private var mMaxVolume: Int = 0
    private var fragmentManager: FragmentManager? = null

    /**
     * 初始化数据
     */
    private fun initData() {
        wxAddView = WxAddView(this)
        fragmentManager = supportFragmentManager
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        isBecomeHomeWork = intent.getBooleanExtra("BecomeHomeWork", false)
        // Throws if the intent carries no extras.
        isRecording = intent.extras!!.getBoolean("isRecording")
        chapter_id = intent.extras!!.getString("chapter_id")
        sPPTName = intent.extras!!.getString("room_name")
        teacherName = intent.extras!!.getString("teacher_name")
        teacherID = intent.extras!!.getString("teacher_id")
        // In homework mode the course, VIP and definition extras are not read and the download
        // button is hidden.
        if (!isBecomeHomeWork) {
            val teacherObj: TeacherInfoBean? = if (intent != null) {
                // The teacher bean is read only when the key is present; otherwise it stays null.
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
            // Bundle.getInt returns 0 when the key is absent, replacing the NORMAL_DEFINITION
            // default.
            defaultDefinition = intent.extras!!.getInt("definition")
            isVip = intent.extras!!.getBoolean("isVip", false)
            vipCourseId = intent.extras!!.getString("vip_course_id")
            subjectId = intent.extras!!.getString("sbujectId")
            classId = intent.extras!!.getString("classId")
            findViewById<ColorImageBgView>(R.id.ivDown)!!.visibility = View.VISIBLE
        } else {
            findViewById<ColorImageBgView>(R.id.ivDown)!!.visibility = View.GONE
        }
        findViewById<ColorImageView>(R.id.ivMessageNew)!!.visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
    }

    private var bZhuDongPause: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msgNewTotal: RefreshRedPoint) {
        // The red dot counts both new and unread messages.
        findViewById<ColorImageView>(R.id.ivMessageNew)!!.visibility = if (BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal > 0) View.VISIBLE else View.GONE
    }

    private var list: CopyOnWriteArrayList<Chapter>? = null
    private var shareSplits: Array<String>? = null

}
