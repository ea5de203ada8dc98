package com.obvanix.app.account.activity.chapter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.dialog.DialogCloseCenter
import com.obvanix.app.account.dialog.NoSeeDialog
import com.obvanix.app.account.dialog.PlayOrderDialogFragment
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterNoSeeFragment
import com.obvanix.app.account.fragment.ChapterXJFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LiveModel
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.WeakHandler
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_chapter_play.*
import tv.danmaku.ijk.media.player.IMediaPlayer

// Handler message that hides the player controls
const val HIDECONTROLS = 273

class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {
    lateinit var player: CCPlayer
    private var chapterNoSeeFragment: ChapterNoSeeFragment? = null
    private var bShowNoSee = false
    private var dialogXjFragment: ChapterXJFragment? = null
    private var mScreenIsLocked = false // 播放器锁屏

    private var mHandler: WeakHandler? = null
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var hadComment = false // 是否已评价
    private var mCurrentChapter: Chapter? = null
    private var noSeeDialog: NoSeeDialog? = null
    private var isPreparedPlay = false
    private var isBecomeHomeWork = false
    private var isRecording = false

    /**
     * Shows or hides the control bar. The locked screen shows only the lock button, and every show
     * re-arms the auto-hide timer.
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
            // Any pending hide is dropped first so only one timer runs. The controls then hide
            // 5000 ms after the latest show.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = mRlTopContainer.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            mRlTopContainer.layoutParams = lp
            mViewPager.visibility = View.GONE
            mTvQxd.visibility = View.VISIBLE
            // The XJ button is not shown in homework mode.
            if (!isBecomeHomeWork) mTvXj.visibility = View.VISIBLE
            mTvBeisu.visibility = View.VISIBLE
            mIvScreen.visibility = View.GONE
            ll_bottoms.visibility = View.GONE
        } else {
            val lp = mRlTopContainer.layoutParams
            lp.width = BaseUtil.getScreenWidth(this)
            // The height is a fixed fraction of the screen width. For example, a width of 1080
            // gives a height of 617.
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
        // super runs last, after the container size and visibility have already been changed for
        // the new orientation.
        super.onConfigurationChanged(newConfig)
    }

    private fun changeView() {
        // Rotation dismisses any open chapter dialogs. dismissAllowingStateLoss does not throw if
        // the state has already been saved.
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

    override fun onBackPressed() {
        // While the screen is locked, back is ignored entirely. The else branch resets the lock UI
        // so it matches the unlocked state.
        if (mScreenIsLocked) {
            return
        } else {
            mBack.visibility = View.VISIBLE
            mLockBnt.visibility = View.GONE
            mLockBnt.isChecked = false
            mScreenIsLocked = false
        }
        // In landscape, back only rotates to portrait and does not leave the screen.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            // An open download panel is closed first and consumes the back press.
            if (mDownVideoFragment != null && mDownVideoFragment!!.isVisible) {
                setTabSelection(false)
                return
            }
            // The leave prompt appears only for a recorded video that has not been rated yet.
            if (!hadComment && isRecording) {
                openCloseDialog()
            } else {
                exitChapter()
            }

        }
    }

    private fun openCloseDialog() {
        // Once "close_alert" is set, the prompt is skipped and the screen exits directly.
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

    private fun exitChapter() {
        // Cleared so that a completion callback arriving during finish() cannot start another
        // chapter.
        isPreparedPlay = false
        setResult(RESULT_OK, Intent())
        // The player is only paused while the activity is not yet destroyed.
        if (!BaseUtil.isDestroyed(this)) {
            if (player.isPlaying) {
                player.pause()
            }
        }
        finish()
    }

    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
        // Cleared before anything else, so a second completion callback for the same playback does
        // nothing. It also stops the auto-advance below from running twice.
        if (isPreparedPlay) {
            isPreparedPlay = false
            setTabControlWidget(false)
            // After the controls are hidden, nothing further is played without a chapter and a
            // video id.
            if (mCurrentChapter == null || mCurrentChapter!!.video_id == null) return
            if (isRecording) playOrderSettings() else {
                playNextSubject()
            }
        }
    }

    fun playOrderSettings() {
        // PLAY_THEME decides what happens after a recorded video ends. 0 (the default) asks, -1
        // plays the previous chapter and 1 plays the next one. Any other stored value does
        // nothing.
        val PlayTheme = MySharedPreferences.getInstance().getInt("PLAY_THEME", 0)
        if (PlayTheme == 0) {
            // The retry button behind the dialog replays the current chapter, because
            // mCurrentChapter is left unchanged on this path.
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
            dialogFragment.setListener(object : ItemListener {
                override fun onSelectItems(position: Int) {
                    // Choosing -1 or 1 stores the choice and re-enters this method, which then
                    // takes that branch instead of asking again. Choosing 0 exits without storing
                    // anything, so the dialog shows next time too.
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
            // Null means there is no playable chapter before this one. Playback stops and only the
            // retry button for the current chapter stays.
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
}
