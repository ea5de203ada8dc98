package com.obvanix.app.account.activity.chapter

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.CommonDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.NoSeeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterNoSeeFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.player.IMediaPlayer

// This file shows part of the class ChapterPlayActivity. It covers the play settings
// dialog, the no-see progress dialogs, network and play/stop state handling,
// orientation and sound indicator layout, favourite collection, and the login
// prompt for downloads.
// Members used here that are declared in other parts:
//   private fun checkNetWork(): Boolean
//   private fun playDRMVideo()
//   fun switchQingxidu(defaultDefinition: Int)
//   fun setTabControlWidget(layoutVisibility: Boolean)
//   private fun setTabSelection(bShow: Boolean)
public class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {
    private lateinit var player: CCPlayer

    private final var course_id: String? = null

    private final var isVip: Boolean = false

    private final var isAudio: Boolean = false

    private final var isRecording: Boolean = false

    private final var bShowNoSee: Boolean = false

    private final var bZhuDongPause: Boolean = false

    private final var mScreenIsLocked: Boolean = false

    private final var currentSpeed: Int = 0

    private final var isPreparedPlay: Boolean = false

    private final var noSeeDialog: NoSeeDialog? = null

    private final var chapterNoSeeFragment: ChapterNoSeeFragment? = null

    private final var unWatchData: UnWatchProgressList? = null

    public final var mCurrentChapter: Chapter? = null

    private final var defaultDefinition = DWMediaPlayer.NORMAL_DEFINITION

    private final fun openPlaySettings() {
        if (mCurrentChapter == null) {
            return
        }
        // An existing settings fragment is reused. The newInstance arguments apply only when it is
        // first created, but the listener and current speed are refreshed on every open.
        var fragment: Fragment? = getSupportFragmentManager().findFragmentByTag("dialogPlaySettingsFragment")
        if (fragment == null) {
            fragment = PlaySettingsFragment.newInstance(1, mCurrentChapter!!.favorited == 1, !isAudio, defaultDefinition, isRecording, isVip)
        }
        val settingsFragment: PlaySettingsFragment = fragment as PlaySettingsFragment
        settingsFragment.setListener(this, currentSpeed)
        settingsFragment.show(getSupportFragmentManager(), "dialogPlaySettingsFragment")
    }

    private final fun noSee() {
        // Only portrait shows the one-time tip. The preference is saved and the fetch runs only
        // when option 0 is chosen, so any other choice skips the fetch and shows the tip again
        // next time.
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
            // Landscape skips the tip entirely and fetches straight away.
            getNoSeeInfo(false)
        }
    }

    private final fun getNoSeeInfo(isPortrait: Boolean) {
        // Without a current chapter, no request is made and no dialog appears.
        if (mCurrentChapter != null) {
            val map: HashMap<String, String> = HashMap()
            val progress: String? = player.getCurrentSeeTips()
            // This dialog is handed to postGetData and shows the fetching text while the request
            // runs.
            val dialog: BetterDialog = BetterDialog(this, R.style.upgrade_dialog)
            dialog.setTextTip("正在获取中...")
            map.put("source_type", if (isRecording) "4" else "1")
            map.put("source_id", mCurrentChapter!!.id)
            // cur_progress is left out of the request when the player reports no progress.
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
                    // bShowNoSee is only ever set to true here, and only when the list has
                    // entries. An empty list leaves it unchanged.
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

    public final fun showNoSeeDialog(isPortrait: Boolean): Unit {
        if (isPortrait) {
            // The dialog is looked up by tag so an existing one is refreshed instead of a second
            // being created. unWatchData must already be set, or this branch throws.
            noSeeDialog = getSupportFragmentManager().findFragmentByTag("noseeDialog_chapterPlayActivity") as NoSeeDialog?
            if (noSeeDialog != null) {
                noSeeDialog!!.notifyDataSetChanged(unWatchData!!)
            } else {
                noSeeDialog = NoSeeDialog.getInstance(this@ChapterPlayActivity.unWatchData!!)
            }
            noSeeDialog!!.setListener(object : ItemListener() {
                public override fun onSelectItems(position: Int): Unit {
                    super.onSelectItems(position)
                    // The selected position is multiplied by 1000, so 90 seeks to 90000.
                    player.seekTo(position * 1000)
                }
            })
            noSeeDialog!!.show(getSupportFragmentManager(), "noseeDialog_chapterPlayActivity")
        } else {
            // In landscape, unWatchData is passed as it stands, so it may still be null here.
            chapterNoSeeFragment = getSupportFragmentManager().findFragmentByTag("dialogNoSee") as ChapterNoSeeFragment?
            if (chapterNoSeeFragment == null) {
                chapterNoSeeFragment = ChapterNoSeeFragment()
            }
            chapterNoSeeFragment!!.loadData(unWatchData, object : ItemListener() {
                public override fun onSelectItems(position: Int): Unit {
                    // The same scaling applies as in portrait, so 45 seeks to 45000.
                    player.seekTo(position * 1000)
                }
            })
            chapterNoSeeFragment!!.show(getSupportFragmentManager(), "dialogNoSee")
        }
    }

    private final fun netStatusChange() {
        if (BaseUtil.getNetworkType() != null && "NO_WIFI" == BaseUtil.getNetworkType()) {
            // The flag is set before checkNetWork() is called.
            BaseApplication.allow_nowifi = true
        }
        if (checkNetWork()) {
            val mLinearNetStatus: LinearLayout = findViewById(R.id.mLinearNetStatus) as LinearLayout
            mLinearNetStatus.setVisibility(View.GONE)
            // If the video is already prepared, it only resumes. Otherwise playDRMVideo() loads it
            // from the start.
            if (isPreparedPlay) {
                if (!player.isPlaying()) {
                    player.start()
                }
            } else {
                playDRMVideo()
            }
        }
    }

    public final fun playStopChange(): Unit {
        // The toggle does nothing until playback is prepared, and it also does nothing while the
        // network status bar is visible.
        if (isPreparedPlay) {
            val mLinearNetStatus: LinearLayout = findViewById(R.id.mLinearNetStatus) as LinearLayout
            if (mLinearNetStatus.getVisibility() != View.VISIBLE) {
                if (player.isPlaying()) {
                    player.pause()
                    (findViewById(R.id.mIvPlayStop) as ColorImageView).setImageResource(R.drawable.stop_icon)
                    // Pausing here sets bZhuDongPause to true, and starting below clears it.
                    bZhuDongPause = true
                } else if (!player.isPlaying()) {
                    player.start()
                    (findViewById(R.id.mIvPlayStop) as ColorImageView).setImageResource(R.drawable.play_icon)
                    bZhuDongPause = false
                }
            }
        }
    }

    private final fun playNextSubject() {
        if (mCurrentChapter != null) {
            mCurrentChapter = mCurrentChapter!!.nextChapter
        }
        playDRMVideo()
    }

    private final fun screenChange(): Unit {
        // The sound icon is resized for the target orientation before the switch is requested. The
        // lock button is shown only in landscape.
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

    private final fun initSoundIcon(isLand: Boolean): Unit {
        val progressBarSound: ColorImageView = findViewById(R.id.progressBarSound) as ColorImageView
        val params: RelativeLayout.LayoutParams = progressBarSound.getLayoutParams() as RelativeLayout.LayoutParams
        if (isLand) {
            // Landscape size is 290x210 dp with no margin. Portrait size is 180x130 dp with a top
            // margin equal to the status bar height.
            params.width = BaseUtil.dip2px(290f)
            params.height = BaseUtil.dip2px(210f)
            params.setMargins(0, 0, 0, 0)
        } else {
            params.width = BaseUtil.dip2px(180f)
            params.height = BaseUtil.dip2px(130f)
            params.setMargins(0, BaseUtil.getStatusBarHeight(), 0, 0)
        }
    }

    private final fun startAnimation(): Unit {
        val progressBarSound: ColorImageView = findViewById(R.id.progressBarSound) as ColorImageView
        val animationDrawable: AnimationDrawable = progressBarSound.getBackground() as AnimationDrawable
        // The animation starts only if it is not already running, so repeated calls never restart
        // it. The background must be an AnimationDrawable or the cast throws.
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
            // When not in audio mode, 80 is passed. Otherwise the saved defaultDefinition is
            // restored.
            switchQingxidu(80)
        } else {
            switchQingxidu(defaultDefinition)
        }
    }

    private final fun switchLock(): Unit {
        // Locking hides the controls and the back button, and unlocking shows both again.
        mScreenIsLocked = !mScreenIsLocked
        setTabControlWidget(!mScreenIsLocked)
        val back: ColorImageView = findViewById(R.id.mBack) as ColorImageView
        back.setVisibility(if (mScreenIsLocked) View.GONE else View.VISIBLE)
    }

    public override fun collect(): Unit {
        if (mCurrentChapter == null) return
        // The current favourite state picks the request: 1 sends the cancel URL, any other value
        // sends the add URL.
        val urlcollect: Int = if (mCurrentChapter!!.favorited == 1) R.string.url_cancel_bysource else R.string.url_add_coursefavorite
        val map: HashMap<String, String> = HashMap()
        map.put("source_id", mCurrentChapter!!.id + "")
        if (isRecording) {
            // course_id is sent only for recordings, and it must be non-null by then or this line
            // throws.
            map.put("course_id", course_id!! + "")
        }
        // Favourites use source type 5 for recordings and 2 otherwise, which differ from the 4 and
        // 1 sent for unwatched progress.
        map.put("source_type", if (isRecording) "5" else "2")
        val apiService: BetterHttpService = BetterHttpService.getInstance()
        mActivityCall = apiService.postGetData(urlcollect, map, object : NetListener<String>() {
            public override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {
                }.type
            }

            // Requiring login makes an unauthenticated request call notLogin, which opens the
            // login page.
            public override fun needLogin(): Boolean {
                return true
            }

            public override fun notLogin(): Unit {
                LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
            }

            public override fun onSuccess(data: String): Unit {
                // The flag flips only after the server confirms: (1 + 1) % 2 = 0 and (0 + 1) % 2 =
                // 1, so a favourited chapter becomes 0 and an unfavourited one becomes 1.
                mCurrentChapter!!.favorited = (mCurrentChapter!!.favorited + 1) % 2
                if (mCurrentChapter!!.favorited == 1) {
                    ToastBetter.show("课程收藏成功", Toast.LENGTH_SHORT)
                } else {
                    ToastBetter.show("取消收藏成功", Toast.LENGTH_SHORT)
                }
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
                EventBus.getDefault().post(ChapterEvent(1))
            }

            public override fun onError(code: Int, message: String?): Unit {
                // favorited still holds the value from before the request, so 1 here means the
                // cancel attempt failed.
                if (mCurrentChapter!!.favorited == 1) {
                    ToastBetter.show("取消收藏失败", Toast.LENGTH_SHORT)
                } else {
                    ToastBetter.show("课程收藏失败", Toast.LENGTH_SHORT)
                }
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
            }

            // On failure no toast is shown. The icon is redrawn from the unchanged favourite
            // state.
            public override fun onFail(): Unit {
                (findViewById(R.id.ivCollect) as ColorImageBgView).setAttrImageResource(if (mCurrentChapter!!.favorited == 0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
            }
        })
    }

    private final fun showDownFragment() {
        if (!BaseApplication.getLoginStatus()) {
            // Any exception from building the dialog is printed and swallowed, so the tap then has
            // no visible effect.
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
            // Logged-in users go straight to the download tab.
            setTabSelection(true)
        }
    }
}
