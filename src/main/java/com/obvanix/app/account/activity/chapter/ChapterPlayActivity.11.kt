package com.obvanix.app.account.activity.chapter

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.NetChangeStatus
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.CommStatueEvent
import com.obvanix.app.account.event.EventCollectChange
import com.obvanix.app.account.fragment.CommListFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.bokecc.sdk.mobile.exception.HuodeException
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.MediaMode
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener{

    private var mCurrentChapter:Chapter? = null
    private var chapter_id = "";
    private lateinit var fragmentManager: FragmentManager
    private var bShowNoSee: Boolean = false
    private var unWatchData: UnWatchProgressList? = null
    //声音模式
    private var isAudio: Boolean = false

    //回放录播
    private var isRecording: Boolean = false

    internal lateinit var player: CCPlayer
    internal lateinit var mSurface: Surface
    lateinit var mCommFragment: CommListFragment
    private var isSurfaceDestroy: Boolean = false

    private var  isPreparedPlay = false
    private var isBackupPlay = false
    private var teacherID :String? = null
    private var defaultDefinition: Int? = DWMediaPlayer.NORMAL_DEFINITION

    private var mDialog: DialogFragmentUpComm? = null
    private var mCommFinishDialog: DialogFragmentUpCommFinish? = null

    private var teacherName: String? = null
    private var hadComment = false//是否评论过
    fun comment(){
        var cb = findViewById<CheckBox>(R.id.mTvComm)
        // Resets the checkbox to the stored state, so a tap does not flip it by itself.
        cb.isChecked = hadComment
        if (!BaseApplication.getLoginStatus()){
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hadComment) {
            commentFinishLong()
        } else {
            // A cached dialog is reused only if its sourceId matches the current chapter.
            // Otherwise it is rebuilt with source type 3 for recordings or 2 otherwise.
            if (mDialog == null || TextUtils.isEmpty(mDialog!!.sourceId) || mDialog!!.sourceId !=  chapter_id.toString()) {
                if (mDialog != null) {
                    mDialog = null
                }
                mDialog = DialogFragmentUpComm.getInstance(false, chapter_id,if (isRecording) 3 else 2, if (isRecording) teacherID else null, teacherName, hadComment)
            }
            mDialog!!.show(fragmentManager.beginTransaction(), "dialogCommFragment")
        }
    }
    private fun commentFinishLong(){
        if (!BaseApplication.getLoginStatus()){
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hadComment) {
            if (mCommFinishDialog == null || TextUtils.isEmpty(mCommFinishDialog!!.sourceId) || mCommFinishDialog!!.sourceId != chapter_id){
                if (mCommFinishDialog != null) {
                    mCommFinishDialog = null
                }
                // The finished dialog uses source type 6 for recordings and 2 otherwise.
                mCommFinishDialog = DialogFragmentUpCommFinish.getInstance(chapter_id, if (isRecording) 6 else 2,if (isRecording) "001" else null, BaseApplication.getUserId_2())
            }
            mCommFinishDialog!!.show(fragmentManager.beginTransaction(), "dialogFinishFragment")
        }
    }

    override fun onPlayMode(mediaMode: MediaMode) {

    }
    override fun onPlayError(exception: HuodeException?) {
        // On a player SDK error, HTTPS playback is turned off.
        player.setHttpsPlay(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chapterEvent: ChapterEvent) {
        when (chapterEvent.TagPage) {
            0 -> {
                applyNetWork()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: NetChangeStatus) {
        // With a connection, a prepared player resumes and an unprepared one starts DRM playback.
        // Without one, playback pauses and the banner is shown.
        if (checkNetWork()) {// 有网络连接
            findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility = View.GONE
            if (isPreparedPlay) {
                if (!player.isPlaying){
                    player.start()
                }
            } else {
                playDRMVideo()
            }

        } else {// 无网络连接
            findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility = View.VISIBLE
            if (player.isPlaying){
                player.pause()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommStatueEvent) {


        if (TextUtils.equals(event.sourceId, mCurrentChapter!!.id.toString())) {
            // && binds tighter than ||. A recording accepts source types 6 and 3, anything else
            // accepts only 2.
            if (isRecording && (event.sourceType == 6 || event.sourceType == 3) || !isRecording && event.sourceType == 2) {
                // eventType 2 means a comment was submitted, so the list is refreshed and the
                // dialog rebuilt. 1 opens the finished dialog and 0 opens the comment dialog.
                // Requires mCurrentChapter to be set.
                hadComment = event.eventType > 0
                if (event.eventType == 2) {
                    mCommFragment.refresh()
                    findViewById<ViewPager>(R.id.mViewPager).arrowScroll(2)
                    findViewById<ColorButton>(R.id.mBtnComment).text = if (hadComment) "我的评价" else "我要评价"
                    var cb = findViewById<CheckBox>(R.id.mTvComm)
                    cb.isChecked = hadComment
                    

                    // A dialog that belongs to another chapter is left as is.
                    if (mDialog != null && !TextUtils.equals(mCurrentChapter!!.id.toString(), mDialog!!.sourceId)) {
                        return
                    }
                    mDialog = DialogFragmentUpComm.getInstance(false,mCurrentChapter!!.id.toString(),if (isRecording) 3 else 2, if (isRecording) "001" else null , teacherName, hadComment )


                } else if (event.eventType == 1) {
                    commentFinishLong()
                } else if (event.eventType == 0) {
                    comment()
                }
            }
        }
    }


    private inner class HomeWorkRecordingBean{
        var item: Chapter? = null

    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surfaceTexture)
        // The surface can arrive before the player is created. In that case only mSurface is kept
        // for later use.
        if (::player.isInitialized) {
            player.setSurface(mSurface)
        }
        // Only true after onSurfaceTextureDestroyed has stopped and reset the player, so the
        // player is initialized here. It is rebuilt on the new surface and prepared from scratch.
        if (isSurfaceDestroy) {
            startLoadingAnimation()
            player.reset()
            player.setSurface(mSurface)
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnBufferingUpdateListener(this)
            player.setOnPreparedListener(this)
            player.setScreenOnWhilePlaying(true)
            player.setDefaultDefinition(defaultDefinition)
            player.prepareAsync()
        }
        isSurfaceDestroy = false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onStop() {
        super.onStop()
        // In audio mode playback keeps going after the activity stops. Only video is paused, and
        // the icon is updated to match.
        if (!isAudio) {
            if (player!!.isPlaying) {

                player!!.pause()
                findViewById<ColorImageView>(R.id.mIvPlayStop).setImageResource(R.drawable.stop_icon)
            }
        }
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself. The flag makes a
     * second destroy skip stop and reset, and tells the next onSurfaceTextureAvailable to prepare
     * the player again.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        isPreparedPlay = false
        if (!isSurfaceDestroy) {
            player.stop()
            player.reset()
        }
        isSurfaceDestroy = true
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * 使用备用线路重新播放
     */
    private fun startBackupPlay() {
        // isBackupPlay is set before preparing again, so an error from the backup line is not
        // retried.
        player.setBackupPlay(true)
        isBackupPlay = true
        player.reset()
        player.setAudioPlay(isAudio)
        player.setSurface(mSurface)
        player.setDefaultDefinition(defaultDefinition)
        player.prepareAsync()
    }

    /**
     * 播放失败
     */
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled. The first error retries once on the backup
        // line, and later errors only show a toast. Nothing is done once the activity is
        // destroyed.
        if (BaseUtil.isDestroyed(this)){
        }else{
            if (!isBackupPlay) {
                startBackupPlay()
            } else{
                ToastBetter.show("播放视频失败~", 0)
            }
        }
        return true
    }



    /**
     * 获取未观看区间
     */
    private fun getUnWatchProgress(mCurrentChapter:Chapter) {
        // The request is skipped when the whole video has been watched. source_type is 4 for
        // recordings and 1 otherwise.
        if (mCurrentChapter.learn_video_duration != mCurrentChapter.video_duration){
            val params = HashMap<String, String>()
            params.put("source_type", if (isRecording) "4" else "1")
            params.put("source_id", mCurrentChapter.id)
            BetterHttpService.getInstance().postGetData(R.string.url_getunwatch_progress,
                    params, object : NetListener<UnWatchProgressList>() {

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<UnWatchProgressList>>() {}.type
                }

                override fun onSuccess(data: UnWatchProgressList) {
                    super.onSuccess(data)
                    // An empty list leaves bShowNoSee unchanged. The data is stored either way.
                    if (data.unwatch_list.size > 0) {
                        bShowNoSee = true
                    }
                    unWatchData = data
                }

                override fun needLogin(): Boolean {
                    return true
                }
            })
        }else{
            bShowNoSee = false
        }
    }

    /**
     * 收藏取消收藏同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNetEvent: EventCollectChange) {
        val map = HashMap<String, String>()
        // The analytics event is sent for every collect event, including ones for other chapters.
        map.put("video_type", if (isRecording) "video" else "zjk")
        UmengStatistic.onEventMap("play_ppt_collectppt_btn", map)
        // Only type 2 events for the current chapter update the local favorite flag. A lecture URL
        // containing ".pdf" updates the PDF flag, and any other URL updates the HTML flag.
        if (collectNetEvent.type == 2 && !TextUtils.isEmpty(chapter_id) ) {
            if (chapter_id == collectNetEvent.id){
                val isPdf = mCurrentChapter!!.lecture_url.contains(".pdf")
                if (isPdf) {
                    mCurrentChapter!!.lecture_pdf_favorite = if (collectNetEvent.isCollect) "1" else "0"
                } else {
                    mCurrentChapter!!.lecture_html_favorite = if (collectNetEvent.isCollect) "1" else "0"
                }
            }
        }
    }

    override fun switchWindow() {}

}
