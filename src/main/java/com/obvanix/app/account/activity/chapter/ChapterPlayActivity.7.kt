package com.obvanix.app.account.activity.chapter

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.colorUi.widget.ColorTextView
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterPPTNightFragment
import com.obvanix.app.account.fragment.CommListFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.WeakHandler
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener

import java.io.IOException

import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity :
        BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener,
        IMediaPlayer.OnErrorListener, OnDreamWinErrorListener, TextureView.SurfaceTextureListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, SeekBar.OnSeekBarChangeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {



    private var isAudio = false
    private var currentPagePosition: Int = 0

    private var sPPTName : String? = null
    private var mCurrentChapter : Chapter?=null
    private var chapter_id : String? = null
    private var isRecording = false
    private var isPreparedPlay = false
    private var anim: AlphaAnimation?=null
    private var bSeekUsing = false
    lateinit var mCommFragment: CommListFragment
    lateinit var mCourseIntroFragment: ChapterPPTNightFragment
    private var mHandler: WeakHandler? = null
    lateinit var mSurface: Surface
    lateinit var player: CCPlayer
    private var defaultDefinition: Int? = DWMediaPlayer.NORMAL_DEFINITION




    private fun refreshCurrentChapterData()
    {
        var noPic = false
        // The lecture icon shows only on the first page, and only when the chapter has a lecture
        // URL. mCurrentChapter must be non-null here.
        if(TextUtils.isEmpty(mCurrentChapter!!.lecture_url) || currentPagePosition!=0)
        {
            noPic = true
        }
        findViewById<ImageView>(R.id.view_collect_tv_icon).visibility = if(noPic) View.GONE else View.VISIBLE
        findViewById<ColorImageBgView>(R.id.ivCollect).setAttrImageResource(if(mCurrentChapter!!.favorited==0) R.attr.video_chapter_collect_icon else R.attr.video_chapter_collect_downed)
        // The homework count is reduced to a 1/0 flag.
        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn,mCurrentChapter!!.lecture_url,if(mCurrentChapter!!.homework_question_cnt > 0) 1 else 0, mCurrentChapter!!.id,sPPTName)
        chapter_id = mCurrentChapter!!.id.toString()
        // Comment state and the comment list are reloaded for the new chapter id.
        getHadComment(chapter_id!!)
        mCommFragment.refreshList(chapter_id)
        findViewById<TextView>(R.id.mTvTitleName).text = mCurrentChapter!!.name
    }

    /**
     * 查找可播放（有 video_id）的章节
     */
    private fun getPlayableChapter(mCurrentChapter: Chapter?): Chapter? {
        //录播时按 PLAY_THEME 决定向前一节还是向后一节查找，否则向后一节查找
        if (mCurrentChapter == null) {
            return  null
        } else if (mCurrentChapter.video_id != null && !TextUtils.isEmpty(mCurrentChapter.video_id)) {
            return mCurrentChapter
        } else {
            // A stored PLAY_THEME of -1 makes a recording search backwards. Any other value, or a
            // non-recording session, searches forwards.
            return if (isRecording)
                if (MySharedPreferences.getInstance().getInt("PLAY_THEME", 0) == -1) getPlayableChapter(mCurrentChapter.frontChapter) else getPlayableChapter(mCurrentChapter.nextChapter)
            else getPlayableChapter(mCurrentChapter.nextChapter)
        }
    }



    private fun initPlayData() {
        // Clears progress and time labels, and marks the player unprepared, before a new source
        // loads.
        isPreparedPlay = false
        findViewById<SeekBar>(R.id.mSkbProgress).progress = 0
        findViewById<ProgressBar>(R.id.mPbProgress).progress = 0
        findViewById<ColorTextView>(R.id.mPbTvTime).text = "00:00"
        findViewById<TextView>(R.id.mTvTime).text = "00:00"
        findViewById<TextView>(R.id.mTvMaxTime).text = "00:00"
    }


    override fun onFragmentInteraction(uri: Uri) {
        // Only the "closeDown" path is handled. Other URIs are ignored.
        if ("closeDown" == uri.path) {
            setTabSelection(false)
        }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
        // Buffering updates are ignored while paused or stopped.
        if (!player.isPlaying) {
            return
        }
        // Converts the buffered percent into a position on the seek bar's millisecond scale. For
        // example, 40% of a 300000 ms clip gives 120000. Widening to Long first keeps percent
        // times duration from overflowing Int on long clips.
        val progress = percent.toLong() * player.duration / 100
        findViewById<SeekBar>(R.id.mSkbProgress).secondaryProgress = progress.toInt()
    }

    private var setWin : PopupWindow ?=null
    private var mTvGaoqing : TextView?=null
    private var mTvPuqing : TextView?=null
    /**
     * 在清晰度按钮上方显示或关闭设置框
     */
    private fun showPlaySet() {
        val location = IntArray(2)
        findViewById<TextView>(R.id.mTvQxd).getLocationOnScreen(location)// 获取控件位置
        val x = location[0]// 获取X
        val y = location[1]// 获取Y
        // Centres the popup horizontally over mTvQxd. For example, button x 100, button width 80
        // and popup width 120 give 100 + 40 - 60 = 80.
        val xPos = x + findViewById<TextView>(R.id.mTvQxd).width / 2 - setWin!!.width / 2
        // Places the popup's bottom edge on the button's top edge.
        val yPos = y - setWin!!.height

        // Calling this again while the popup is shown closes it. initPlayWindow must have run
        // first.
        if (!setWin!!.isShowing) {
            setWin!!.showAtLocation(findViewById<TextView>(R.id.mTvQxd), Gravity.NO_GRAVITY, xPos, yPos)
        } else {
            setWin!!.dismiss()
        }
    }

    private fun closeWin() {
        if (setWin != null && setWin!!.isShowing) {
            setWin!!.dismiss()
        }
    }

    private fun  initPlayWindow()
    {
        // The popup and its listeners are built only once and reused on later calls.
        if (setWin==null) {

            val setView = (getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.qxd_play_tran, null)
            setWin = PopupWindow(setView, BaseUtil.dip2px(60f), BaseUtil.dip2px(85f))// 创建一个PopuWindow对象
            setWin!!.isFocusable = true// 使其聚集
            setWin!!.isOutsideTouchable = true// 设置允许在外点击消失
            setWin!!.update()
            val dw = ColorDrawable(0x00000000)
            // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
            setWin!!.setBackgroundDrawable(dw)

            mTvGaoqing = setView.findViewById<TextView>(R.id.tv_gaoqing)
            mTvPuqing = setView.findViewById<TextView>(R.id.tv_puqing)
            mTvGaoqing!!.setTextColor(if(defaultDefinition== DWMediaPlayer.HIGH_DEFINITION) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
            mTvPuqing!!.setTextColor(if(defaultDefinition== DWMediaPlayer.NORMAL_DEFINITION) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
            mTvGaoqing!!.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    switchQingxidu (20)
                }
            })
            mTvPuqing!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    switchQingxidu (10)
                }
            })
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = false
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
        player.seekTo(currentProgress)
        mHandler!!.sendEmptyMessageDelayed(273, 5000L)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        bSeekUsing = true
        // Cancels any queued message 273 so it cannot fire while the user is dragging.
        // onStopTrackingTouch posts it again.
        if (mHandler!!.hasMessages(273)) {
            mHandler!!.removeMessages(273)
        }
    }

    private var currentProgress = 0

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Every change is recorded, including programmatic ones, because onStopTrackingTouch seeks
        // to this value. The time labels only follow user drags.
        currentProgress = progress
        if (fromUser) {
            findViewById<ColorTextView>(R.id.mPbTvTime).text = BaseUtil.millsecondsToStr(currentProgress.toLong())
            findViewById<TextView>(R.id.mTvTime).text = BaseUtil.millsecondsToStr(currentProgress.toLong())
        }
    }

    override fun switchQingxidu(defaultDefinition: Int) {
        player.pause()
        player.stop()
        closeWin()
        ToastBetter.show("切换中,请稍候", Toast.LENGTH_SHORT)
        startLoadingAnimation()
        // The click handlers pass 10 or 20 for video definitions. Any value above 20 switches to
        // audio-only playback.
        isAudio = defaultDefinition > 20
        // Only video definitions are remembered, so leaving audio mode returns to the last chosen
        // video definition.
        if (!isAudio) {
            this.defaultDefinition = defaultDefinition
        }
        // Stays false until playback is prepared again for the new definition.
        isPreparedPlay = false
        // Pause, stop and reset must all run before the audio flag, surface and definition are
        // applied.
        try {
            findViewById<CheckBox>(R.id.mYuyin).isChecked = isAudio
            player.reset()
            player.setAudioPlay(isAudio)
            player.setSurface(mSurface)
            player.setDefinition(applicationContext, if(isAudio) 61 else defaultDefinition)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Message 273 is queued again 5 s later, as after a seek.
        mHandler!!.sendEmptyMessageDelayed(273, 5000L)

        refreshDefView(defaultDefinition)
        findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.play_icon)
    }
    private fun refreshDefView(defid: Int)
    {
        mTvGaoqing!!.setTextColor(if (DWMediaPlayer.HIGH_DEFINITION == defid) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
        mTvPuqing!!.setTextColor(if (DWMediaPlayer.NORMAL_DEFINITION == defid) ContextCompat.getColor(this, R.color.head_bg) else ContextCompat.getColor(this, R.color.little_white))
        findViewById<RelativeLayout>(R.id.audioFrameLayout).visibility = if (isAudio) View.VISIBLE else View.GONE

        findViewById<CheckBox>(R.id.mYuyin).isChecked = isAudio
        if (isAudio) {
            findViewById<TextView>(R.id.mTvQxd).text = "音频"
            startAnimation()
        } else {
            // In video mode, any definition other than HIGH_DEFINITION is labelled 标清.
            if (DWMediaPlayer.HIGH_DEFINITION != defid) {
                findViewById<TextView>(R.id.mTvQxd).text = "标清"
            } else {
                findViewById<TextView>(R.id.mTvQxd).text = "高清"
            }
        }
    }

    private fun visibleView(v: View?) {
        // 300 ms linear fade-in. The view becomes visible immediately while the animation runs.
        anim = AlphaAnimation(0f,1f)
        anim!!.duration = 300
        anim!!.setInterpolator(this@ChapterPlayActivity, android.R.interpolator.linear)
        v!!.startAnimation(anim)
        v.setVisibility(View.VISIBLE)
    }
    private fun doneView(v: View?) {
        anim = AlphaAnimation(1f,0f)
        anim!!.duration = 300
        //设置插入器
        anim!!.setInterpolator(this@ChapterPlayActivity, android.R.interpolator.linear)
        v!!.startAnimation(anim)
        v.setVisibility(View.GONE)
    }
}
