package com.obvanix.app.account.activity.live

import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.VipRetryXJFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.WeakHandler

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener{
    /***************************************当前状态标记******************************************/
    private var isOnceEnter = false//是否第一次进入
    private var isCollect = false//是否是收藏状态
    private var isSuccess: Boolean = false//视频是否播放成功
    internal var bShowClass = false
    private var mScreenIsLocked: Boolean = false//是否锁屏
    private var isVip = false
    private var currentPosition: Int = 0
    private var isLandScape: Boolean = false//是否是横屏
    private var firClick: Long = 0
    private var secClick: Long = 0
    /***************************************当前状态标记******************************************/

    private var dialogXjFragment: VipRetryXJFragment? = null
    private var lookTimeManager: LookTimeManager? = null
    private var mLiveInfo: LiveInfo? = null
    /*****************************************手势调节对象**************************************/
    private var mAudioManager: AudioManager? = null
    private var mGestureDetector: GestureDetector? = null
    private var mMaxVolume: Int = 0
    /*****************************************生成小窗口视图对象**************************************/
    private lateinit var wmVideo: WindowManager
    private lateinit var mSmallShowView: RelativeLayout
    /*****************************************小窗口设置对象**************************************/
    private var params: WindowManager.LayoutParams? = null
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var paramX: Int = 0
    private var paramY: Int = 0
    private var bSeekUsing = false
    private var bCurrentType = -1
    /****************************************小窗口设置对象**************************************/
    private fun initMove() {
        mSmallShowView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        // Record where the window was when the finger went down; btnMove offsets
                        // from this snapshot.
                        paramX = params!!.x
                        paramY = params!!.y
                        //双击事件
                        count++
                        if (count == 1) {
                            firClick = System.currentTimeMillis()
                        } else if (count >= 2) {
                            secClick = System.currentTimeMillis()
                            // Two downs less than 500 ms apart count as a double tap and switch
                            // the window back. A second down that comes later still resets the
                            // counter, so it does not start a new pair.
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
                // Returning true consumes ACTION_DOWN; without it the view would not receive the
                // following ACTION_MOVE events.
                return true
            }
        })
    }
    private fun btnMove(view: View, event: MotionEvent) {
        val dx = event.rawX.toInt() - lastX
        val dy = event.rawY.toInt() - lastY
        // The new position is the start position plus the total finger travel since ACTION_DOWN,
        // not a step added to the previous move, so the window follows the finger without drift.
        params!!.x = paramX + dx
        params!!.y = paramY + dy
        // In portrait the small window may not rise above the 16:9 player height plus 42dp. For
        // example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px (integer division drops the
        // .5), plus the 42dp in pixels.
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

    private fun initLookTime() {
        // Logged-in users get no viewing-time limit. For others the manager is built once and
        // reused.
        if (BaseApplication.getLoginStatus()) return
        if (lookTimeManager == null)
            lookTimeManager = LookTimeManager(WeakHandler(), this, 1, intent.getStringExtra("room_id"), object :LookTimeManager.EixtListener{
                override fun eixtRoom() {
                    finishBackActivity()
                }

            })
    }

    private fun stopVisitorTime() {
        if (lookTimeManager != null) {
            lookTimeManager!!.stopTime()
            // Nulling the manager makes startVisitorTime a no-op after a stop and lets
            // initLookTime build a fresh one.
            lookTimeManager = null
        }
    }

    private fun onVideoBtnsClick() {
        // While the screen is locked, only the lock button is toggled; otherwise the whole button
        // bar is toggled.
        if (mScreenIsLocked) {
            videoBtnsVisable(findViewById<CheckBox>(R.id.mBtnLock).visibility == View.GONE)
        } else
            videoBtnsVisable(findViewById<RelativeLayout>(R.id.mBtnsViews).visibility == View.GONE)
    }
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // mGestureDetector must be assigned before the first touch arrives, or !! throws.
        return mGestureDetector!!.onTouchEvent(event)
    }
    //进行屏幕亮度调节
    fun setBrightness(mBirghtBegin: Float, brightness: Float) {
        val window = window
        val lp = window.attributes
        // The gesture distance is scaled by 0.1 / 200 and added to the starting brightness. For
        // example, a start of 0.5 and a distance of 400 gives 0.5 + 0.2 = 0.7, which is then
        // clamped to 0..1.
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

    private fun onVolumeSlide(mVolume: Int, percent: Float) {
        var mVolume = mVolume
        // The volume change is percent * max / 2000, truncated toward zero. For example, max 15
        // and percent 1000 gives +7, since 7.5 is cut to 7. The result is clamped to
        // 0..mMaxVolume.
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
        // This needs mMaxVolume above zero. The integer percent truncates, so a volume of 7 out of
        // 15 shows 46%.
        findViewById<TextView>(R.id.mTvTiaojie).setText((mVolume * 100 / mMaxVolume).toString() + "%")
        //更新系统音量大小
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0)
    }

    fun setTvTiaojieGone() {
        // A drag on the seek bar is applied only when the finger lifts, using the bar's final
        // progress. bSeekUsing is cleared so a later lift does not seek again.
        if (bSeekUsing) {
            currentPosition = findViewById<SeekBar>(R.id.mPlaySeekBar).progress
            beginSeekTo(currentPosition)
            bSeekUsing = false
        }
        findViewById<TextView>(R.id.mTvTiaojie).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mTiaoJieContainer).visibility = View.GONE
        // -1 marks that no gesture adjustment is in progress.
        bCurrentType = -1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Masking strips the pointer-index bits, so ACTION_UP is still matched in multi-touch
        // sequences.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP //手指松开
            ->
                setTvTiaojieGone()//隐藏
        }
        return super.onTouchEvent(event)
    }

    private fun getIntentInfo() {
        // Only favorited == 1 counts as collected; any other value shows the not-collected icon.
        isCollect = mLiveInfo!!.favorited == 1//是否已经是收藏状态
        findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
        initLectureView()
        isOnceEnter = true
    }

    private fun initBaseLiving() {
        findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.mBtnKeBiao).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_list_btn",hashMap)
            // Reuse a dialog already registered under this tag so repeated taps do not stack
            // several instances.
            dialogXjFragment = supportFragmentManager.findFragmentByTag("dialogretryXjFragment") as VipRetryXJFragment?
            if (dialogXjFragment == null)
                dialogXjFragment = VipRetryXJFragment.newInstance(intent.getStringExtra("course_id"), intent.getStringExtra("subject_id"), intent.getStringExtra("class_id"))

            dialogXjFragment!!.show(supportFragmentManager, "dialogretryXjFragment")
        }
        // A dialog of this tag that already exists when this runs is dismissed.
        dialogXjFragment = supportFragmentManager.findFragmentByTag("dialogretryXjFragment") as VipRetryXJFragment?
        if (dialogXjFragment != null) dialogXjFragment!!.dismiss()
    }

    private fun initBaseView() {
        findViewById<Button>(R.id.mBtnShowVideo).setOnClickListener { switchYinpin() }
        findViewById<CheckBox>(R.id.mBtnClose).setOnClickListener{onBackPressed()}
        findViewById<ColorImageBgView>(R.id.mBtnDown).setOnClickListener {showDownFragment() }
        // The download button is shown only when both isVip and bShowClass are true.
        findViewById<ColorImageBgView>(R.id.mBtnDown).visibility = if (isVip && bShowClass) View.VISIBLE else View.GONE
    }

    fun setOnClick() {
        findViewById<ImageView>(R.id.mBtnPlayStop).setOnClickListener {
            var hashMap = HashMap<String,String>()
            hashMap.put("video_type","livevideo")
            UmengStatistic.onEventMap("play_screen_pauseplay_btn",hashMap)
            // Play/pause taps are ignored until playback has succeeded.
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
            // This receives the lock state from before the flip below, so the order of these two
            // lines matters.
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
}
