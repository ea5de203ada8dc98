package com.obvanix.app.account.activity.chapter

import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorTextView
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterXJFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Chapter player: chapter switching, brightness and volume gestures,
 * playback speed, seek handling, preparation callbacks and the dialogs
 * shown from the player.
 */
class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener,
        IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {

    // -1 while no gesture adjustment is active
    private var bCurrentType = -1
    private var bZhuDongPause = false
    private var isPreparedPlay = false
    private var isRecording = false
    private var currentProgress: Int = 0

    lateinit var player: CCPlayer
    private var sPPTName: String? = null
    private var isAudio: Boolean = false
    private var course_id: String? = null
    var course_name: String? = null
    private var isVip = false
    private var dialogFragment: MessageFragment? = null
    private var dialogInfoFragment: MessageInfoFragment? = null
    var list: CopyOnWriteArrayList<Chapter>? = null
    var mCurrentChapter: Chapter? = null
    private var selfInfo: UserInfo? = null
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private lateinit var fragmentManager: FragmentManager
    private var teacherName: String? = null
    private var vipCourseId: String? = null
    private var currentSpeed: Int = 0
    private var beisuPop: PopupWindow? = null

    private var mAudioManager: AudioManager? = null
    private var mMaxVolume: Int = 0

    override fun setSpeed(finalI: Int) {
        currentSpeed = finalI
        // Indexes 0 to 3 map to 1.0x, 1.25x, 1.5x and 2.0x. Any other value is only stored in
        // currentSpeed.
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
     * The screen brightness is the gesture's starting brightness plus the drag distance times
     * 0.1/200, kept within 0 to 1. For example, a start of 0.5 and a 400 px drag give 0.5 + 0.2 =
     * 0.7, shown as "70%".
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

    private fun onVolumeSlide(mVolume: Int, percent: Float) {
        // A drag of 2000 units moves the volume across its whole range. For example, with
        // mMaxVolume 15, a start of 5 and a percent of 1000 give 5 + 7 = 12. mMaxVolume must be
        // above zero because the label divides by it.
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

    private var defaultDefinition: Int? = DWMediaPlayer.NORMAL_DEFINITION

    private var definitions: Map<String, Int>? = null

    fun setSeekBar(currentProgress: Float, seekBar: Float) {
        // Dragging four screen widths spans the whole duration. For example, with a width of 1080
        // and a duration of 600000 ms, a 1080 px drag moves 150000 ms. The value is cut to whole
        // milliseconds, then kept between 0 and the duration.
        var current = (currentProgress + seekBar * player.getDuration() / (BaseUtil.getScreenWidth(this) * 4)).toInt().toFloat()
        if (current < 0) {
            current = 0f
        }
        if (current > player.getDuration()) {
            current = player.getDuration().toFloat()
        }
        // This only moves the bars and time labels. The player seeks when the finger lifts, in
        // setTvTiaojieGone.
        findViewById<SeekBar>(R.id.mSkbProgress).progress = current.toInt()
        findViewById<ProgressBar>(R.id.mPbProgress).progress = current.toInt()
        findViewById<ColorTextView>(R.id.mPbTvTime).text = BaseUtil.millsecondsToStr(current.toLong())
        findViewById<TextView>(R.id.mTvTime).text = BaseUtil.millsecondsToStr(current.toLong())
    }

    fun setTvTiaojieGone() {
        // A seek is applied only if a seek drag was active, so lifting after a brightness or
        // volume gesture leaves the position alone.
        if (bSeekUsing) {
            currentProgress = findViewById<SeekBar>(R.id.mSkbProgress).progress
            findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
            player.seekTo(currentProgress)
            bSeekUsing = false
        }
        findViewById<TextView>(R.id.mTvTiaojie).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mPbLinearLayout).visibility = View.GONE
        // Resetting to -1 lets the next gesture choose its own adjustment type.
        bCurrentType = -1
    }

    private var bSeekUsing = false

    override fun onPrepared(mp: IMediaPlayer) {
        // The callback can arrive after the activity is gone, so no views are touched then.
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (player.isPlaying()) {
            stopLoadingAnimation()
        }
        // While the user has paused, preparation must not restart playback. isPreparedPlay stays
        // unchanged on this path.
        if (bZhuDongPause) {
            return
        }
        isPreparedPlay = true
        definitions = player.getDefinitions()
        setTabControlWidget(true)
        // This applies the chosen speed again to the newly prepared media, so a chapter switch
        // keeps it.
        setSpeed(currentSpeed)
        findViewById<TextView>(R.id.mTvMaxTime).text = BaseUtil.millsecondsToStr(player.getDuration())
        // The bars use milliseconds as their units, matching the values setSeekBar and seekTo use.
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

        player.startPlay()
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)

        stopLoadingAnimation()

    }

    /**
     * 播放选集课程
     */
    fun playChapter(chapter: Chapter?) {
        // With no chapter to play, or no current chapter, the screen pauses and closes instead of
        // loading anything.
        if (chapter == null || mCurrentChapter == null) {
            if (!BaseUtil.isDestroyed(this)) {
                if (player.isPlaying()) {
                    player.pause()
                }
            }
            finish()
            return
        }
        // Picking the chapter already playing only shows a toast. The media is not loaded again.
        if (mCurrentChapter == chapter) {
            ToastBetter.show("正在播放该课程", Toast.LENGTH_SHORT)
            return
        }
        sPPTName = chapter.name
        mCurrentChapter = chapter
        teacherName = chapter.teacher_user_nickname
        playDRMVideo()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            // Lifting the finger ends any gesture: the overlay hides and a pending seek is
            // applied. The event still reaches super.
            MotionEvent.ACTION_UP -> setTvTiaojieGone()
        }
        return super.onTouchEvent(event)
    }

    private fun xuanJi() {
        list ?: return
        // An existing dialog found by its tag is reused, so only one chapter list is shown.
        var dialogFragment = supportFragmentManager.findFragmentByTag("dialogXjFragment") as ChapterXJFragment?
        if (dialogFragment == null) {
            dialogFragment = ChapterXJFragment.newInstance(isRecording)
        }
        dialogFragment?.show(supportFragmentManager, "dialogXjFragment")

    }


    private fun showPrivateMessage() {
        showPrivateMessage(false, null)
    }

    private fun showPrivateMessage(isOpenChatPanl: Boolean, receiver: UserInfo?) {
        // Nothing opens unless the login check passes.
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
            // The isAdded check stops the same dialog instance from being shown twice.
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

    private fun openPopView() {
        val root: View
        if (beisuPop == null) {
            // The popup is inflated once and reused. Listeners and the selection are set again on
            // every opening.
            root = LayoutInflater.from(this).inflate(R.layout.room_beishu_pop_window, null)
            beisuPop = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        } else {
            root = beisuPop!!.contentView
        }

        val views = arrayOf(root.findViewById<TextView>(R.id.room_tv_beishu1), root.findViewById<TextView>(R.id.room_tv_beishu2), root.findViewById<TextView>(R.id.room_tv_beishu3), root.findViewById<TextView>(R.id.room_tv_beishu4))
        for (i in views.indices) {
            // The view index matches the speed index used by setSpeed, 0 to 3.
            views[i].isSelected = i == currentSpeed
            val finalI = i
            views[i].setOnClickListener {
                setSpeed(finalI)
                beisuPop!!.dismiss()
            }
        }

        beisuPop!!.isTouchable = true
        beisuPop!!.setBackgroundDrawable(BitmapDrawable())
        // The negative offsets move the popup up and left of the speed label, not below it.
        beisuPop!!.showAsDropDown(findViewById<TextView>(R.id.mTvBeisu), -BaseUtil.dip2px(5f), -BaseUtil.dip2px(165f))
    }

    private fun setTabSelection(bShow: Boolean) {
        list ?: return
        var transaction = fragmentManager.beginTransaction()
        // The download panel is added once under "TAGDOWN". Later calls only show or hide it.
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
        // commitAllowingStateLoss does not throw if this runs after the state is saved, but then
        // the change can be lost.
        transaction.commitAllowingStateLoss()
    }
}
