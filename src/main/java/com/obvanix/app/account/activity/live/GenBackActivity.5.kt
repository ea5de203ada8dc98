package com.obvanix.app.account.activity.live

import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.dialog.HintDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.WeakHandler
import com.gensee.view.GSVideoViewEx

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener,
    OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener,
    PlaySettingsFragment.PlaySettingListener {

    internal var index: Int = 0

    private var bShipin:Boolean = true//true 视频 false 音频

    //是否锁屏
    private var mScreenIsLocked: Boolean = false
    private lateinit var wmVideo: WindowManager
    private var isLandScape: Boolean = false//是否横屏

    private lateinit var mSmallShowView: RelativeLayout//视频的最小化window
    lateinit var mVideoSurfaceView: GSVideoViewEx
    private lateinit var weakHandler: WeakHandler
    private var mGestureDetector: GestureDetector? = null
    private var mAudioManager: AudioManager? = null

    private var beisuPop: PopupWindow? = null
    //当前的视频状态，是亮度调节还是音量或是seek
    private var bCurrentType: Int = -1
    private var mBirghtBegin: Float = 0.0f//调节亮度开始
    private var mVolume: Int = 0//音量开始调
    private var mSeekBeginPostion: Int = 0//seek开始播放的位置
    private var allTime: Int = 0//当前所播放课的总时间
    private var isClose: Boolean = false//小窗口是否被关掉
    private var anim: AlphaAnimation? = null
    private var isAdd: Boolean = false//是否被添加过window

    private fun initGesture() {
        mGestureDetector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {// 双击
                // Double tap is ignored while the screen is locked.
                if (!mScreenIsLocked) {
                    playerControl()
                }
                return super.onDoubleTap(e)
            }

            // While locked, a tap toggles only the lock button. Otherwise it toggles the whole
            // control bar.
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

            // Returning true consumes the down event, so the detector goes on to report scroll and
            // fling for this gesture.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // onScroll 的第三、第四个参数是与上一次回调之间的距离差
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (mScreenIsLocked) return true
                // bCurrentType stays -1 until a drag passes the touch slop, then the whole gesture
                // stays in that one mode: 0 brightness, 1 volume, 2 seek.
                if (bCurrentType == -1) {
                    // A mostly horizontal drag seeks, and the start position is captured once so
                    // later callbacks measure from it.
                    if (Math.abs(distanceX) >= ViewConfiguration.get(this@GenBackActivity).scaledTouchSlop && Math.abs(distanceX) > Math.abs(distanceY)) {//是否是seek
                        bCurrentType = 2
                        mSeekBeginPostion = currentPosition
                    } else if (Math.abs(distanceY) >= ViewConfiguration.get(this@GenBackActivity).scaledTouchSlop && Math.abs(distanceY) > Math.abs(distanceX)) {
                        // Vertical drags pick volume on the right three fifths of the screen and
                        // brightness on the left two fifths. A drag starting in the middle fifth
                        // adjusts nothing.
                        if (e1.x > BaseUtil.getScreenWidth(this@GenBackActivity) * 3.0 / 5) {
                            bCurrentType = 1
                            findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                            mVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                        } else if (e1.x < BaseUtil.getScreenWidth(this@GenBackActivity) * 2.0 / 5 && (bCurrentType == -1 || bCurrentType == 1)) {
                            bCurrentType = 0
                            findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                            mBirghtBegin = window.attributes.screenBrightness
                            // -1 means the window follows the system brightness. In that case the
                            // system value, 0 to 255, is scaled to 0..1; for example 128 gives
                            // about 0.5. If the setting is missing, the start value stays -1.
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
                // Offsets are taken from the gesture start (e1) to the current event (e2), not
                // from the per-callback distance, so each step applies the total drag to the
                // captured start value.
                when (bCurrentType) {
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
        // With long press enabled, a finger that rests before dragging would stop producing
        // onScroll, which would break the slide gestures.
        mGestureDetector!!.setIsLongpressEnabled(false)
    }

    fun setSeekBar(currentProgress: Float, seekBar: Float) {
        var currentProgress = currentProgress
        // One full screen width of drag moves a quarter of allTime. For example, with a 1080 px
        // screen and allTime 3,600,000 ms, a 540 px drag moves 3,600,000 × 540 / 4320 = 450,000
        // ms. The result is truncated to whole milliseconds and clamped to 0..allTime.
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

    private fun initMengcneg() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // The hint is shown only once. The flag is cleared before showing, so a dismissed or
        // interrupted dialog does not come back.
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
        // isAdd keeps removeView from running on a view that is not attached, since WindowManager
        // throws in that case.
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
                // The close button does nothing while locked. isClose stays set, so later
                // visibility refreshes keep the small window hidden.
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
                // In landscape the small window may show on any page. In portrait it shows only
                // when index is 0. It is always hidden once closed or in audio mode.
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
            // In landscape, the controls and the small window are shown one at a time;
            // videoBtnsGone brings the window back.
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
            // The small window comes back only when it was not closed and video mode is active.
            if (bShipin && !isClose) {
                mSmallShowView.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        // 隐藏控制按钮
        private const val VIDEOSIZE = 0X111

        // 刷新小窗口的显示状态
        const val WEAKMESSAGEVIDEOSMALL = 0X112
    }

}
