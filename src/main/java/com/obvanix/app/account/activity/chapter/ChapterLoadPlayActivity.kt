/*
 * Plays a downloaded chapter file fullscreen through a CCPlayer, as video on a TextureView or as
 * audio only, with touch gestures for seeking, volume and brightness. onCreate reads the intent
 * extras, and initData wires the handler, player, one-second timer and listeners before
 * playDRMVideo finds the local file and calls prepareAsync. onPrepared starts playback and sizes
 * the seek bars in milliseconds. Each timer tick then refreshes the position display through the
 * handler, unless bSeekUsing says the user is dragging. Horizontal drags seek, and vertical drags
 * change volume on the right side or brightness on the left; bCurrentType keeps the chosen gesture
 * until setTvTiaojieGone resets it. Switching between audio and video restarts the activity with
 * the isAudio extra flipped, and onDestroy releases the player and posts ChapterEvent(1).
 */
package com.obvanix.app.account.activity.chapter

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.database.AudioInfo
import com.obvanix.app.account.database.VideoInfo
import com.obvanix.app.account.dialog.HintDialog
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FloderUtils
import com.obvanix.app.account.util.LiveModel
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.WeakHandler
import com.bokecc.sdk.mobile.exception.HuodeException
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.MediaMode
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener

import kotlinx.android.synthetic.main.activity_chapterload_play.*

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements the player, surface, seek bar, touch and click listener interfaces itself, so every
 * callback registered with `this` lands in this class.
 */
class ChapterLoadPlayActivity : BetterActivity(), IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener,
    OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
    SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnClickListener, IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnInfoListener, OnPlayModeListener {

    /**
     * Wraps the TextureView's SurfaceTexture. It is created in onSurfaceTextureAvailable and
     * released in onSurfaceTextureDestroyed, and it can still be null when playDRMVideo hands it
     * to the player.
     */
    private var surface: Surface? = null
    /**
     * Comes from the "isRecording" extra; it is passed to setDataSource and makes onCreate call
     * BaseUtil.logTrack("3").
     */
    private var isRecording: Boolean = false
    /**
     * Set true only in onPrepared, and cleared by initPlayInfo, completion, back and destroy. It
     * gates the timer updates, scroll gestures, resume and the seek bar seek.
     */
    private var isPreparedPlay: Boolean = false
    var videoId: String? = null
    var courseId: String? = null
    var chapterId: String? = null
    var title: String? = null
    private var drmServerPort: Int = 0
    /**
     * True while the seek bar or a horizontal gesture is being dragged. It stops the timer tick
     * from overwriting the position the user is choosing.
     */
    private var bSeekUsing: Boolean = false
    /**
     * Gesture in progress: -1 none, 0 brightness, 1 volume, 2 seek. It is locked by the first
     * qualifying scroll and reset to -1 only by setTvTiaojieGone.
     */
    private var bCurrentType = -1
    /**
     * Stream volume captured when a volume gesture starts, so each scroll is applied as an offset
     * from it rather than added to the previous step.
     */
    private var mVolume: Int = 0
    /**
     * Window brightness, from 0 to 1, captured when a brightness gesture starts.
     */
    private var mBirghtBegin: Float = 0.toFloat()
    private var mAudioManager: AudioManager? = null
    private var mMaxVolume: Int = 0
    private var mLiveModel: LiveModel? = null
    private var timer: Timer? = null
    private var mHintDialog: HintDialog? = null
    private var isAudio: Boolean = false
    /**
     * Playback position in ms when a horizontal seek gesture started; setSeekBar offsets from it.
     */
    private var mSeekBeginPostion: Long = 0
    /**
     * Last known position in ms. The timer tick, the seek bar and yuyin write it, and the seek bar
     * release and setTvTiaojieGone use it as the seek target.
     */
    private var currentProgress: Long = 0

    /**
     * Created on the first openPopView call and reused afterwards.
     */
    private var beisuPop: PopupWindow? = null

    private var currentPlayMode: MediaMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )//隐藏状态栏
        // Keeps the screen on for the whole time the activity is shown, not only while playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // Applies fullscreen again through the window attributes and lets the layout extend past
        // the screen edges.
        var attrs = mActivity.getWindow().getAttributes()
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        mActivity.getWindow().setAttributes(attrs)
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // The extras must be read before initData runs, because playDRMVideo looks up the file by
        // videoId and the mode by isAudio.
        videoId = getIntent().getStringExtra("videoId")
        type = getIntent().getStringExtra("type")
        title = getIntent().getStringExtra("title")
        courseId = getIntent().getStringExtra("id")
        chapterId = getIntent().getStringExtra("chapter_id")
        isAudio = getIntent().getBooleanExtra("isAudio", false)
        isRecording = getIntent().getBooleanExtra("isRecording", false)
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Maximum music-stream index, which onVolumeSlide uses to scale drag distance and to
        // compute the percentage.
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The layout must be set before initData, because every synthetic view reference below
        // resolves against it.
        setContentView(R.layout.activity_chapterload_play)
        initData()
        initGesture()
        // The audio panel is shown only in audio mode, and the im_yuyin checked state mirrors the
        // current mode.
        audio_layout.visibility = if (isAudio) View.VISIBLE else View.GONE
        im_yuyin.isChecked = isAudio
        if (isRecording) {
            BaseUtil.logTrack("3");
        }
    }

    private var type: String = "downchapter";
    /**
     * Coming back to the activity restarts video playback only when it is prepared and paused.
     * Audio mode is left as it was.
     */
    override fun onResume() {
        if (!isAudio) {
            if (player != null && !player!!.isPlaying && isPreparedPlay) {
                player!!.start()
                iv_playstop.setImageResource(R.drawable.play_icon)
            }
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the first-run hint dialog when the activity stops, so it does not stay
        // attached to a window that is going away.
        if (mHintDialog != null && mHintDialog!!.isShowing) {
            mHintDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isPreparedPlay = false
        // Pause, stop, reset, release, then null the reference, so no later callback can use the
        // released player.
        player!!.pause()
        player!!.stop()
        player!!.reset()
        player!!.release()
        player = null
        if (timer != null) {
            // Stops the one-second ticks that post MSG_UPDATE_SEEK.
            timer!!.cancel()
        }

        // Notifies EventBus subscribers that the chapter player has closed.
        EventBus.getDefault().post(ChapterEvent(1))
    }

    /**
     * Receives every touch from surfaceView1 through onTouch.
     */
    private var mGestureDetector: GestureDetector? = null
    private fun initGesture() {
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on the down event keeps the following scroll, fling and tap events
            // arriving for this touch sequence.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent) {

            }

            // A double tap toggles play and pause through the same path as the play button.
            override fun onDoubleTap(e: MotionEvent): Boolean {

                playControl()
                return super.onDoubleTap(e)
            }

            // A single tap ends any pending seek gesture, then toggles the top and bottom control
            // bars.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                setTvTiaojieGone()
                setTabControlWidget(ll_bottomcontrol.visibility == View.GONE)
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                setTvTiaojieGone()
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

            // Android passes distanceX/distanceY as the change since the previous scroll event.
            // Those changes are used only to classify the gesture, while the adjustment itself
            // uses the total displacement from e1 to e2.
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Before preparation there is no valid position or duration, so the scroll is
                // consumed without any effect.
                if (!isPreparedPlay || player == null) {
                    return true
                }
                if (bCurrentType == -1) {
                    // The gesture becomes a seek when the horizontal step reaches the touch slop
                    // and is larger than the vertical one. The current position is recorded as the
                    // starting point.
                    if (Math.abs(distanceX) >= ViewConfiguration.get(this@ChapterLoadPlayActivity).scaledTouchSlop && Math.abs(
                            distanceX
                        ) > Math.abs(distanceY)
                    ) {
                        bCurrentType = 2
                        mSeekBeginPostion = player!!.getCurrentPosition()
                    } else if (Math.abs(distanceY) >= ViewConfiguration.get(this@ChapterLoadPlayActivity).scaledTouchSlop && Math.abs(
                            distanceY
                        ) > Math.abs(distanceX)
                    ) {
                        // A vertical drag that starts in the right two-fifths changes volume, and
                        // one in the left two-fifths changes brightness. For example, on a 1080 px
                        // screen that means x > 648 or x < 432. A start in the middle fifth locks
                        // nothing, so later scrolls keep being classified.
                        if (e1.getX() > BaseUtil.getScreenWidth(this@ChapterLoadPlayActivity) * 3.0 / 5) {
                            bCurrentType = 1
                            tv_tiaojie.visibility = View.VISIBLE
                            mVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                        } else if (e1.getX() < BaseUtil.getScreenWidth(this@ChapterLoadPlayActivity) * 2.0 / 5 && (bCurrentType == -1 || bCurrentType == 1)) {
                            bCurrentType = 0
                            tv_tiaojie.visibility = View.VISIBLE
                            val attributes = getWindow().getAttributes()
                            mBirghtBegin = attributes.screenBrightness
                            // A screenBrightness of -1 means the window follows the system
                            // setting. In that case the system value, from 0 to 255, is read and
                            // scaled to 0..1; for example, 128 becomes about 0.502.
                            if (mBirghtBegin == -1f) {
                                try {
                                    mBirghtBegin = Settings.System.getInt(
                                        this@ChapterLoadPlayActivity.getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS
                                    ) / 255f
                                } catch (e: Settings.SettingNotFoundException) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                }
                // An upward drag makes e1.y - e2.y positive and raises brightness or volume, and a
                // rightward drag makes e2.x - e1.x positive and moves the seek forward.
                when (bCurrentType) {
                    0 -> setBrightness(mBirghtBegin, e1.getY() - e2.getY())
                    1 -> onVolumeSlide(mVolume, e1.getY() - e2.getY())
                    2 -> {
                        bSeekUsing = true
                        pb_linearlayout.visibility = View.VISIBLE
                        // A seek gesture only moves the bars and labels here; the actual player
                        // seek happens when setTvTiaojieGone ends the gesture.
                        setSeekBar(mSeekBeginPostion.toFloat(), e2.getX() - e1.getX())
                    }
                }
                return true
            }
        })
    }

    private fun initData() {
        if (videoId != null) {
            val audioInfo: AudioInfo? = BaseApplication.getInstance().commonUtils.getAudioInfo(videoId)
            val videoInfo: VideoInfo? = BaseApplication.getInstance().commonUtils.getVideoInfo(videoId)
            //音频和视频状态都为400时才显示音频切换
            if (audioInfo != null && audioInfo.status == 400 && videoInfo != null && videoInfo.status == 400) {
                live_btn_ypicon.visibility = View.VISIBLE
                im_yuyin.visibility = View.VISIBLE
            } else {
                live_btn_ypicon.visibility = View.GONE
                im_yuyin.visibility = View.GONE
            }
        } else {
            live_btn_ypicon.visibility = View.GONE
            im_yuyin.visibility = View.GONE
        }

        mLiveModel = LiveModel(this)
        // The handler must exist before initPlayHandler, because the timer fires with no delay and
        // dereferences mHandler on its first tick.
        initHandler()
        initPlayerSurface()
        initPlayHandler()
        initSurfaceWidgetControl()
        initListener()
        // The hint dialog is shown only on the first video entry; the flag is cleared right away
        // so later launches skip it.
        if (BaseApplication.getInstance().getbFirstInVideo()) {
            mHintDialog = HintDialog(this, R.style.upgrade_dialog, Gravity.CENTER, true, true)
            mHintDialog!!.setImageView(R.drawable.hint_dialog_video)
            mHintDialog!!.setCancelable(true)
            mHintDialog!!.setCanceledOnTouchOutside(true)
            BaseApplication.getInstance().setbFirstInVideo(false)
            mHintDialog!!.show()
        }
        // Runs last, so the player, its listeners and the views are all ready before preparation
        // starts.
        initPlayInfo()
    }

    private fun initListener() {
        iv_playstop.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_player_beisu.setOnClickListener(this)
        im_yuyin.setOnClickListener(this)
        live_btn_ypicon.setOnClickListener(this)
    }

    private fun initPlayHandler() {
        timer = Timer()
        val task = object : TimerTask() {
            // Runs on the Timer's own thread, so it only sends a message and leaves the view
            // updates to the handler callback.
            override fun run() {
                mHandler!!.sendEmptyMessage(MSG_UPDATE_SEEK)
            }
        }
        timer!!.schedule(task, 0, 1000)
    }

    /**
     * Ends any gesture. If a seek was in progress, it seeks the player to the seek bar's progress,
     * which setSeekBar set. It then hides the overlays and unlocks bCurrentType for the next
     * gesture.
     */
    fun setTvTiaojieGone() {
        if (bSeekUsing) {
            if (player != null) {
                currentProgress = setting_view_bright_seekbar.progress.toLong()
                iv_playstop.setImageResource(R.drawable.play_icon)
                player!!.seekTo(currentProgress)
            }
            bSeekUsing = false
        }
        tv_tiaojie.visibility = View.GONE
        pb_linearlayout.visibility = View.GONE
        bCurrentType = -1
    }

    private var mHandler: WeakHandler? = null
    /**
     * Speed index from 0 to 3 (x1.0, x1.25, x1.5, x2.0). openPopView uses it to mark the selected
     * item, and onPrepared applies it again.
     */
    private var currentSpeed: Int = 0

    /**
     * Message that hides the control bars. It is posted 3 s after the bars are shown and 5 s after
     * a seek bar drag ends.
     */
    private val MSG_FADE = 273
    private val MSG_UPDATE_SEEK = 546

    private fun initHandler() {
        mHandler = WeakHandler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_FADE -> setTabControlWidget(false)

                MSG_UPDATE_SEEK -> {
                    // Ticks can still arrive after the activity is destroyed, and in that case no
                    // view is touched.
                    if (BaseUtil.isDestroyed(this@ChapterLoadPlayActivity)) {
                        return@Callback false
                    }
                    if (!isPreparedPlay || player == null || bSeekUsing) {
                        return@Callback false

                    }
                    // The seek bars use milliseconds as units, because onPrepared set their max to
                    // the duration in ms.
                    val position = player!!.currentPosition.toInt()
                    if (!bSeekUsing) {
                        currentProgress = position.toLong()
                    }
                    setting_view_bright_seekbar.progress = position
                    pbSmall.progress = position
                    pbTvTime.text = BaseUtil.millsecondsToStr(position.toLong())
                    // tv_duration shows the current position, and tv_maxduration shows the total
                    // length.
                    tv_duration.text = BaseUtil.millsecondsToStr(position.toLong())
                    tv_maxduration.text = BaseUtil.millsecondsToStr(player!!.duration)
                }
            }
            false
        })
    }

    private fun initSurfaceWidgetControl() {
        setting_view_bright_seekbar.setOnSeekBarChangeListener(this)
    }

    private var player: CCPlayer? = null
    private fun initPlayerSurface() {
        player = CCPlayer()
        surfaceView1.surfaceTextureListener = this
        // Touches on the video surface are routed into the gesture detector.
        surfaceView1.setOnTouchListener(this)
        player!!.setScreenOnWhilePlaying(true)
        player!!.setOnBufferingUpdateListener(this)
        player!!.setOnPreparedListener(this)
        player!!.setOnCompletionListener(this)
        player!!.setOnInfoListener(this)
        player!!.clearMediaData()
        player!!.setOnDreamWinErrorListener(this)
        player!!.setOnErrorListener(this)
        player!!.setOnCompletionListener(this)
        // Records the play mode the player reports for the default VIDEOAUDIO mode; onPlayMode
        // also updates it later.
        player!!.setDefaultPlayMode(MediaMode.VIDEOAUDIO) { playMode ->
            // 播放模式
            currentPlayMode = playMode
        }
    }

    /**
     * 播放视频信息
     */
    private fun initPlayInfo() {
        // The flag is cleared before a new preparation, so nothing treats the player as ready
        // until onPrepared runs again.
        isPreparedPlay = false
        if (player == null)
            return
        player!!.setOnBufferingUpdateListener(this)
        player!!.setOnPreparedListener(this)
        player!!.setOnCompletionListener(this)
        playDRMVideo()
    }

    /**
     * 播放DRM加密视频
     */
    private fun playDRMVideo() {
        // Looks up the file in order: first the localPath stored on the AudioInfo or VideoInfo
        // record for this videoId, then a file named videoId in the base folder's ChapterAudio or
        // Chapter directory. If neither file exists, the activity simply finishes.
        player!!.setDRMServerPort(drmServerPort)
        tv_titlename.text = title
        var file: File? = null
        if (isAudio) {
            val chapterAudioInfo = BaseApplication.getInstance().commonUtils.getAudioInfo(videoId)

            if (chapterAudioInfo.localPath != null && chapterAudioInfo.localPath.isNotEmpty()) {
                file = File(chapterAudioInfo.localPath)
            }
        } else {
            val chapterVideoInfo = BaseApplication.getInstance().commonUtils.getVideoInfo(videoId)

            if (chapterVideoInfo.localPath != null && chapterVideoInfo.localPath.isNotEmpty()) {
                file = File(chapterVideoInfo.localPath)
            }
        }
        if (file == null) {
            //本地文件
            val fileLoad = FloderUtils.getBaseFloder()
            val floder = File(fileLoad, if (isAudio) "/ObvaNix/ChapterAudio/" else "/ObvaNix/Chapter/")
            if (!floder.exists()) {//如果文件夹不存在
                // The directory is created so the fallback path has a parent, even though the file
                // itself may be missing.
                floder.mkdirs()//创建文件夹
            }
            file = File(floder, videoId)
        }

        if (file.exists()) {
            try {
                // The player receives chapterId, isRecording, courseId and the absolute path of
                // the local file.
                player!!.setDataSource(chapterId, isRecording, courseId, file.absolutePath)
                if (!isAudio) {
                    // In video mode the surface may still be null here; onSurfaceTextureAvailable
                    // attaches it once the TextureView is ready.
                    player!!.setSurface(surface)
                }
                player!!.setAudioPlay(isAudio)
                // Preparation runs asynchronously and ends in onPrepared.
                player!!.prepareAsync()
                // The screen stays landscape unless the file's metadata reports a height greater
                // than its width. For example, a 720x1280 video switches to portrait. Any metadata
                // failure, such as a missing key making parseInt throw, keeps landscape, and the
                // retriever is released either way.
                var screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                val mmr = MediaMetadataRetriever()
                try {
                    mmr.setDataSource(this, Uri.parse(file.absolutePath))
                    val height_ = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    val width_ = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    if (Integer.parseInt(height_) > Integer.parseInt(width_)) {
                        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                } catch (e: Exception) {

                } finally {
                    mmr.release()
                }

                this.requestedOrientation = screenOrientation
            } catch (e: IOException) {
                ToastBetter.show("播放视频失败~", Toast.LENGTH_SHORT)
                finish()
            }

        } else {
            finish()
        }
    }

    /**
     * Starts playback, applies the chosen speed again, and sizes both seek bars to the duration in
     * ms. Setting isPreparedPlay at the end turns on the timer updates and gestures.
     */
    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        iv_playstop.setImageResource(R.drawable.play_icon)
        player!!.startPlay()
        setSpeed(currentSpeed)
        tv_maxduration.text = BaseUtil.millsecondsToStr(player!!.duration)
        isPreparedPlay = true
        iv_playstop.setImageResource(R.drawable.play_icon)
        setting_view_bright_seekbar.max = player!!.duration.toInt()
        pbSmall.max = player!!.duration.toInt()
    }

    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, i: Int) {
    }

    /**
     * Every progress change updates currentProgress. The time labels are rewritten only for user
     * drags, because timer ticks already set them.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        currentProgress = progress.toLong()
        if (fromUser) {
            pbTvTime.text = BaseUtil.millsecondsToStr(currentProgress)
            tv_duration.text = BaseUtil.millsecondsToStr(currentProgress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = true
        // Removes any pending hide message, so the controls stay visible while the thumb is being
        // dragged.
        if (mHandler!!.hasMessages(MSG_FADE)) {
            mHandler!!.removeMessages(MSG_FADE)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = false
        iv_playstop!!.setImageResource(R.drawable.play_icon)
        if (player != null && isPreparedPlay)
            // Seeks only once prepared; the bars are hidden again 5 s after release.
            player!!.seekTo(currentProgress)
        mHandler!!.sendEmptyMessageDelayed(MSG_FADE, 5000L)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return mGestureDetector!!.onTouchEvent(event)
    }

    /**
     * Fades both control bars in or out over 300 ms and then sets their visibility. When they are
     * shown, any pending hide message is removed before a new one is posted 3 s later, so only one
     * is pending at a time.
     */
    fun setTabControlWidget(layoutVisibility: Boolean) {
        val animation: Animation
        if (layoutVisibility) {
            animation = AlphaAnimation(0.0f, 1.0f)//初始化透明渐变动画
            animation.duration = 300L
            animation.setInterpolator(this, android.R.interpolator.linear)
            ll_bottomcontrol.startAnimation(animation)
            ll_topcontrol.startAnimation(animation)
        } else {
            animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 300L
            animation.setInterpolator(this, android.R.interpolator.linear)
            ll_bottomcontrol.startAnimation(animation)
            ll_topcontrol.startAnimation(animation)
        }
        ll_bottomcontrol.visibility = if (layoutVisibility) View.VISIBLE else View.GONE
        ll_topcontrol.visibility = if (layoutVisibility) View.VISIBLE else View.GONE
        if (layoutVisibility) {
            if (mHandler!!.hasMessages(MSG_FADE)) {
                mHandler!!.removeMessages(MSG_FADE)
            }
            mHandler!!.sendEmptyMessageDelayed(MSG_FADE, 3000L)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_playstop -> playControl()
            R.id.iv_back -> onBackPressed()
            R.id.live_btn_ypicon, R.id.im_yuyin -> yuyin()
            R.id.tv_player_beisu -> openPopView()
        }
    }

    /**
     * Pauses if playing, otherwise starts. The early return stops the pause branch from falling
     * through to start. play_icon marks the playing state and stop_icon the paused state.
     */
    private fun playControl() {
        if (player != null) {
            if (player!!.isPlaying) {
                player!!.pause()
                iv_playstop!!.setImageResource(R.drawable.stop_icon)
                return
            }
        }
        if (player != null) {
            if (!player!!.isPlaying) {
                player!!.start()
                iv_playstop!!.setImageResource(R.drawable.play_icon)
            }
        }
    }

    override fun onBackPressed() {
        // Clearing the flag first stops timer ticks and gestures from using the player while the
        // activity finishes.
        isPreparedPlay = false
        finish()
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        if (player != null) {
            val position = player!!.currentPosition
            // Acts only when playback has moved past zero and is still marked prepared. Clearing
            // the flag makes a repeated completion callback do nothing.
            if (position > 0 && isPreparedPlay) {
                isPreparedPlay = false
                currentProgress = 0
                ToastBetter.show("已播放完", Toast.LENGTH_SHORT)
                onBackPressed()
            }
        }
    }

    /**
     * The brightness argument is the vertical drag in pixels, at 0.1/200 per pixel, so 2000 px
     * spans the full 0..1 range. For example, a start of 0.5 plus a 400 px upward drag gives 0.52,
     * shown as "52%". The result is clamped to 0..1 and applied to this window only.
     */
    fun setBrightness(mBirghtBegin: Float, brightness: Float) {
        val window = window
        val attributes = window.attributes
        var bright = (mBirghtBegin + brightness * 0.1 / 200).toFloat()
        if (bright > 1.0f) {
            bright = 1.0f
        } else if (bright < 0) {
            bright = 0f
        }
        tv_tiaojie.setCompoundDrawablesWithIntrinsicBounds(
            null,
            resources.getDrawable(R.drawable.play_gesture_brightness),
            null,
            null
        )
        tv_tiaojie.text = (bright * 100).toInt().toString() + "%"
        attributes.screenBrightness = bright
        window.attributes = attributes
    }

    /**
     * The percent argument is the vertical drag in pixels; 2000 px spans the full volume range.
     * For example, with max 15, a start of 5 and a 400 px upward drag: 15*400/2000 = 3, so index
     * is 8, shown as 8*100/15 = "53%". A volume of 0 shows the muted icon, and flag 0 keeps the
     * system volume UI hidden.
     */
    private fun onVolumeSlide(volume: Int, percent: Float) {
        var index = (mMaxVolume * percent / 2000).toInt() + volume
        if (index > mMaxVolume) {
            index = mMaxVolume
        } else if (index < 0) {
            index = 0
        }
        if (index == 0) {
            tv_tiaojie.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.play_gesture_volume_no),
                null,
                null
            )
        } else {
            tv_tiaojie.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.play_gesture_volume), null, null)
        }
        tv_tiaojie.text = (index * 100 / mMaxVolume).toString() + "%"
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
    }

    private fun openPopView() {
        var contentView: View
        // The popup is inflated once and reused. Its four item views are looked up again on every
        // open.
        if (beisuPop == null) {
            contentView = LayoutInflater.from(this@ChapterLoadPlayActivity).inflate(R.layout.room_beishu_pop_window, null)
            beisuPop = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            contentView = beisuPop!!.getContentView()
        }
        val beis = mutableListOf<TextView>()
        beis.add(contentView.findViewById<View>(R.id.room_tv_beishu1) as TextView)
        beis.add(contentView.findViewById<View>(R.id.room_tv_beishu2) as TextView)
        beis.add(contentView.findViewById<View>(R.id.room_tv_beishu3) as TextView)
        beis.add(contentView.findViewById<View>(R.id.room_tv_beishu4) as TextView)

        var i = 0;
        // Each item is marked selected if its index equals currentSpeed. The index is copied into
        // a val so each click listener keeps its own value rather than the final i.
        beis.forEach { beiTv ->
            beiTv.setSelected(i == currentSpeed)

            val index = i

            beiTv.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    setSpeed(index)
                    beisuPop!!.dismiss()
                }

            })

            i++
        }
        beisuPop!!.isTouchable = true
        // Gives the focusable popup a background, so touches outside it can dismiss it.
        beisuPop!!.setBackgroundDrawable(BitmapDrawable())
        // The negative offsets of 5 dp and 165 dp place the popup left of and above the speed
        // button instead of below it.
        beisuPop!!.showAsDropDown(tv_player_beisu, -BaseUtil.dip2px(5f), -BaseUtil.dip2px(165f))
        return
    }

    /**
     * seekBar is the horizontal drag in pixels, and a full screen width covers a quarter of the
     * duration. For example, with a 600000 ms duration, a 1080 px width, a 60000 ms start and a
     * 540 px rightward drag: 540*600000/4320 = 75000, giving 135000 ms. The result is clamped to
     * 0..duration, and only the bars and labels change.
     */
    fun setSeekBar(currentProgress: Float, seekBar: Float) {
        if (player == null)
            return
        var currentPosition = currentProgress + seekBar * player!!.duration / (BaseUtil.getScreenWidth(this) * 4)
        if (currentPosition < 0)
            currentPosition = 0f
        if (currentPosition > player!!.duration)
            currentPosition = player!!.duration.toFloat()
        setting_view_bright_seekbar.progress = currentPosition.toInt()
        pbSmall.progress = currentPosition.toInt()
        pbTvTime.text = BaseUtil.millsecondsToStr(currentPosition.toLong())
        tv_duration.text = BaseUtil.millsecondsToStr(currentPosition.toLong())

    }

    /**
     * An ACTION_UP that reaches the activity ends the current gesture and commits any pending
     * seek.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                endGesture()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun endGesture() {
        setTvTiaojieGone()
    }

    /**
     * Records the position, stops playback and restarts the activity in the other mode.
     */
    private fun yuyin() {
        currentProgress = player!!.currentPosition

        player!!.pause()
        player!!.stop()
        switchQingxidu(!isAudio)
    }

    /**
     * Reuses the launching intent with isAudio flipped, so the new instance reads all the same
     * extras in onCreate. The calls to overridePendingTransition(0, 0) around finish suppress the
     * close and open animations.
     */
    private fun switchQingxidu(isAudio: Boolean) {
        val intent = intent
        intent.putExtra("isAudio", isAudio)
        overridePendingTransition(0, 0)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    override fun onError(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
        // The toast and finish are posted to the UI thread; returning true marks the error as
        // handled.
        runOnUiThread {
            ToastBetter.show("播放视频失败~", Toast.LENGTH_SHORT)
            finish()
        }
        return true
    }

    override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
        return false
    }

    /**
     * Once the texture exists, it is wrapped in a Surface and attached to the player, which covers
     * a prepareAsync that ran before the surface was ready.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
        if (player != null) {
            surface = Surface(surfaceTexture)
            player!!.setSurface(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {

    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // The player is detached before the Surface is released, so it no longer points at a
        // released surface.
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

    }

    /**
     * The toast goes through the UI thread, while setHttpsPlay(false) is called directly on the
     * callback's thread.
     */
    override fun onPlayError(arg0: HuodeException) {
        runOnUiThread { ToastBetter.show("播放视频失败~", Toast.LENGTH_SHORT) }
        player!!.setHttpsPlay(false)
    }

    override fun onPlayMode(arg0: MediaMode) {
        currentPlayMode = arg0
    }

    /**
     * Maps index 0..3 to the speeds 1.0, 1.25, 1.5 and 2.0 and labels the button. Any other index
     * changes nothing, leaving the previous speed and currentSpeed as they were.
     */
    private fun setSpeed(finalI: Int) {
        when (finalI) {
            0 -> {
                currentSpeed = 0
                player!!.setSpeed(1.0f)
                tv_player_beisu.text = "x1.0"
            }
            1 -> {
                currentSpeed = 1
                player!!.setSpeed(1.25f)
                tv_player_beisu.text = "x1.25"
            }
            2 -> {
                currentSpeed = 2
                player!!.setSpeed(1.5f)
                tv_player_beisu.text = "x1.5"
            }
            3 -> {
                currentSpeed = 3
                player!!.setSpeed(2.0f)
                tv_player_beisu.text = "x2.0"
            }
        }
    }
}
