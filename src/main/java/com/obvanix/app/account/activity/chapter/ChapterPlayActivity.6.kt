package com.obvanix.app.account.activity.chapter

import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.SpeedCheckEvent
import com.obvanix.app.account.fragment.ChapterPPTNightFragment
import com.obvanix.app.account.fragment.ChapterTimeTableFragment
import com.obvanix.app.account.fragment.CommListFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.socket.bean.EnterGroup
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.WeakHandler
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.MediaMode
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.android.synthetic.main.activity_chapter_play.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

// Sets up the fragment pager and the tab selector, runs the progress handler and timer,
// creates the player and starts DRM playback. The members below are declared elsewhere
// in this class and are used here:
//   val bSeekUsing: Boolean
//   private fun startLoadingAnimation()
//   private fun checkNetWork(): Boolean
//   private fun refreshCurrentChapterData()
//   private fun getPlayableChapter(mCurrentChapter: Chapter?): Chapter?
//   private fun initPlayData()
//   private fun refreshDefView(defaultDefinition: Int)
//   fun setTabControlWidget(layoutVisibility: Boolean)
//   private fun getUnWatchProgress(mCurrentChapter: Chapter)
class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {

    private var course_id: String? = null
    private lateinit var player: CCPlayer
    var mCurrentChapter: Chapter? = null
    lateinit var mChapterTimeTableFragment: ChapterTimeTableFragment
    lateinit var mCourseIntroFragment: ChapterPPTNightFragment
    lateinit var mCommFragment: CommListFragment
    internal lateinit var listFragments: MutableList<Fragment>
    private var currentProgress = 0 //当前进度条进度
    private var course_name: String? = null//课程名称
    private var list: CopyOnWriteArrayList<Chapter>? = null
    private var mHandler: WeakHandler? = null
    private var timer: Timer? = null
    private lateinit var mSurface: Surface
    private var dialogInfoFragment: MessageInfoFragment? = null

    private var defaultDefinition = DWMediaPlayer.NORMAL_DEFINITION

    private var isAudio = false
    private var bShowNoSee = false
    private var isPreparedPlay = false //是否准备完毕
    private var isRecording = false//是否是录播课
    private var isBecomeHomeWork = false//是否只显示讲义和评价两个tab
    private var currentPagePosition: Int = 0 // 当前页面位置
    private var sPPTName: String? = null//讲义名称

    fun init(chapter_id: String?, isRecording: Boolean) {

        listFragments = ArrayList()
        mChapterTimeTableFragment = ChapterTimeTableFragment.newInstance(course_name, isRecording)
        mCourseIntroFragment = ChapterPPTNightFragment.newInstance(0, null, chapter_id, sPPTName, isRecording)
        mCommFragment = CommListFragment.getInstance(chapter_id, if (isRecording) 3 else 2, isRecording)
        listFragments.add(mCourseIntroFragment)
        if (!isBecomeHomeWork) {
            listFragments.add(mChapterTimeTableFragment)
        }
        listFragments.add(mCommFragment)
        // Keeps every page alive. The limit equals the page count: 2 in homework mode and 3
        // otherwise.
        mViewPager.offscreenPageLimit = if (isBecomeHomeWork) 2 else 3
        // With this behavior only the visible page reaches the resumed state.
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return listFragments[position]
            }

            override fun getCount(): Int {
                return listFragments.size
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPagePosition = position
                if (position == 0 && mCurrentChapter != null) {
                    // The lecture-collect icon shows only on the lecture page, and only when the
                    // chapter has a lecture URL.
                    view_collect_tv_icon.visibility = if (!TextUtils.isEmpty(mCurrentChapter!!.lecture_url)) View.VISIBLE else View.GONE
                } else {
                    view_collect_tv_icon.visibility = View.GONE
                }
            }

        })
        // The label order must match the order of listFragments. Homework mode drops the
        // timetable, so index 1 then means the evaluation page.
        mSelectItems.setItems(if (isBecomeHomeWork) arrayOf("讲义", "评价") else arrayOf("讲义", "课表", "评价"), object : ItemListener {
            override fun onSelectItems(position: Int) {
                mViewPager.currentItem = position
                // Maps the selected tab to an analytics event name. In homework mode position 1 is
                // the evaluation tab, not the list tab. Any unexpected position gives an empty
                // name.
                val playTabBtn = if (isBecomeHomeWork) {
                    if (position == 0) {
                        "play_tab_ppt_btn"
                    } else {
                        "play_tab_judgement_btn"
                    }
                } else {
                    when (position) {
                        0 -> "play_tab_ppt_btn"
                        1 -> "play_tab_list_btn"
                        2 -> "play_tab_judgement_btn"
                        else -> ""
                    }
                }
                // Recorded lessons are tagged "video" and the others "zjk".
                val map = HashMap<String?, String?>()
                if (isRecording) {
                    map["video_type"] = "video"
                } else {
                    map["video_type"] = "zjk"
                }
                UmengStatistic.onEventMap(playTabBtn, map)
            }
        }, mViewPager, BaseUtil.getScreenWidth(this), 14, R.attr.video_selector_color_selectitem)
    }

    private fun initHandler() {
        mHandler = WeakHandler(Handler.Callback { msg ->
            when (msg.what) {
                273 -> setTabControlWidget(false)
                // The timer keeps firing after the activity ends, so views must not be touched
                // once it is destroyed.
                546 -> if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                    // Reads the position only after prepare has finished. It skips the update
                    // while the user drags the seek bar so the thumb is not pulled back.
                    if (isPreparedPlay && !bSeekUsing) {
                        // The long position in milliseconds is narrowed to Int, which covers about
                        // 24 days of playback.
                        val CurrentPos = player.currentPosition.toInt() //返回的是long型
                        if (!bSeekUsing) {
                            currentProgress = CurrentPos
                        }
                        //设置进度条的进度和播放时间
                        mSkbProgress.progress = CurrentPos
                        mPbProgress.progress = CurrentPos
                        mPbTvTime.text = BaseUtil.millsecondsToStr(CurrentPos.toLong())
                        mTvTime.text = BaseUtil.millsecondsToStr(CurrentPos.toLong())
                    }
                }
            }
            false
        })
        timer = Timer()
        // Runs on a timer thread every 1000 ms, starting at once. Sending a message to the handler
        // moves the UI updates onto the handler's thread.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                mHandler!!.sendEmptyMessage(546)
            }
        }, 0, 1000)
    }

    private fun initPlayerSurface() {
        player = CCPlayer()
        player.reset()
        player.setOnBufferingUpdateListener(this)
        player.setOnPreparedListener(this)
        player.setScreenOnWhilePlaying(true)
        player.setOnCompletionListener(this)
        player.clearMediaData()
        player.setOnDreamWinErrorListener(this)
        player.setOnErrorListener(this)
        player.setOnCompletionListener(this)
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, this)
        // Definitions above 20 play as audio only. For example, 20 plays video and 21 plays audio.
        // This must agree with the same rule in playDRMVideo.
        isAudio = !(defaultDefinition <= 20)
        startLoadingAnimation()
    }

    private fun playDRMVideo() {
        setTabControlWidget(false)
        bShowNoSee = false
        initPlayData()
        // Pauses, stops and resets the player before loading the next chapter, so no earlier media
        // state carries over.
        player.pause()
        player.stop()
        player.reset()
        // A null result means nothing is left to play. The activity shows a toast and finishes.
        mCurrentChapter = getPlayableChapter(mCurrentChapter)
        if (mCurrentChapter == null) {
            ToastBetter.show("已播放完所有课程", Toast.LENGTH_SHORT)
            if (!BaseUtil.isDestroyed(this)) {
                if (player.isPlaying) {
                    player.pause()
                }
            }
            finish()
            return
        }
        getUnWatchProgress(mCurrentChapter!!)
        // Sends the chapter's index in list, which is -1 if it is not found. list must already be
        // set here.
        EventBus.getDefault().post(SpeedCheckEvent(list!!.indexOf(mCurrentChapter)))
        refreshCurrentChapterData()
        isAudio = if (defaultDefinition > 20) true else false
        player.setVideoPlayInfo(mCurrentChapter!!.id, isRecording, course_id, mCurrentChapter!!.video_id, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this)
        // Without a network the play info stays set, but prepareAsync is never called.
        if (!checkNetWork()) {
            return
        }
        // The surface comes from the TextureView callback and may not exist yet on the first play.
        // It is attached only once it is available.
        if (::mSurface.isInitialized) {
            player.setSurface(mSurface)
        }

        startLoadingAnimation()
        player.setAudioPlay(isAudio)             //设置音频或视频方式播放
        player.setDefaultDefinition(defaultDefinition)
        player.prepareAsync()
        mLinearNetStatus.visibility = View.GONE

        //刷新清晰度View
        refreshDefView(defaultDefinition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(enterGroup: EnterGroup) {
        // The dialog fragment may not exist yet, and then the event is ignored.
        if (dialogInfoFragment != null) {
            dialogInfoFragment!!.getImMsgList(enterGroup.group_id)
        }
    }


}
