package com.obvanix.app.account.activity.chapter

import android.media.AudioManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish
import com.obvanix.app.account.dialog.NoSeeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.ChapterNoSeeFragment
import com.obvanix.app.account.fragment.ChapterPPTNightFragment
import com.obvanix.app.account.fragment.ChapterTimeTableFragment
import com.obvanix.app.account.fragment.ChapterXJFragment
import com.obvanix.app.account.fragment.CommListFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.util.FavoriteManager
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.WeakHandler
import com.obvanix.app.account.view.WxAddView
import com.bokecc.sdk.mobile.play.CCPlayer
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * This activity registers itself as the listener for player errors, buffering, preparation,
 * completion, surface, seek bar, play mode, settings and touch events, so all of that handling
 * lives in this one class.
 */
class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {
    private var bShowNoSee = false
    private lateinit var sPPTName: String

    private var course_id: String? = null
    private var vipCourseId: String? = null
    private var chapter_id : String? = null
    var mCurrentChapter: Chapter? =null
    private var isBackupPlay = false
    private var isVip = false
    private var subjectId: String? = null
    private lateinit var classId: String
    private var unWatchData: UnWatchProgressList? = null
    private var isBecomeHomeWork = false
    private var mHandler: WeakHandler? = null
    private var isPreparedPlay = false
    private var selfInfo: UserInfo? = null
    private var mScreenIsLocked = false
    var course_name: String? = null
    private var currentProgress: Int = 0       //录播播放进度
    private var currentSpeed: Int = 0          //录播播放速度
    private var mOrientation = 0
    private var bZhuDongPause = false
    private var defaultDefinition: Int? = DWMediaPlayer.NORMAL_DEFINITION
    /**
     * Starts at -1, a value before any type has been set.
     */
    private var bCurrentType: Int = -1
    private var mAudioManager: AudioManager? = null
    private var mVolume: Int = 0
    private var mMaxVolume: Int = 0
    private var mBirghtBegin: Float = 0.toFloat()
    private var mSeekBeginPostion: Long = 0
    private var hadComment = false

    internal lateinit var mChapterTimeTableFragment: ChapterTimeTableFragment
    internal lateinit var mCourseIntroFragment: ChapterPPTNightFragment
    internal lateinit var mCommFragment: CommListFragment
    private lateinit var chapterNoSeeFragment: ChapterNoSeeFragment
    private lateinit var noSeeDialog:NoSeeDialog

    private lateinit var mTvPuqing:TextView
    private lateinit var mTvGaoqing:TextView

    private lateinit var mDownVideoFragment: DownPopPagerFragment
    private lateinit var setWin: PopupWindow
    private lateinit var anim: AlphaAnimation
    internal lateinit var listFragments: List<Fragment>
    internal var dialogXjFragment: ChapterXJFragment? = null
    private lateinit var fragmentManager: FragmentManager
    private lateinit var dialogFragment: MessageFragment
    private var beisuPop: PopupWindow? = null

    private lateinit var dialogInfoFragment: MessageInfoFragment

    private lateinit var lookTimeManager: LookTimeManager
    private lateinit var wxAddView: WxAddView
    private lateinit var mDialog: DialogFragmentUpComm
    private lateinit var timer: Timer
    private lateinit var teacherID: String
    private lateinit var teacherName: String
    private lateinit var definitions: Map<String, Int>
    private var shareSplits: Array<String>? = null
     var teacherInfoBean: TeacherInfoBean? = null

    /**
     * Iterators read a snapshot and every write copies the backing array, so the list can be
     * walked while another thread changes it without a ConcurrentModificationException.
     */
    var list: CopyOnWriteArrayList<Chapter>? = null

    private lateinit var mLongDialog: DialogFragmentUpComm
    private lateinit var mCommFinishDialog: DialogFragmentUpCommFinish
    internal var isAudio = false
    internal var favoriteManager: FavoriteManager? = null

    var bSeekUsing = false

    private var isSurfaceDestroy = false

    private lateinit var mOrientationListener: OrientationEventListener
    private lateinit var mGestureDetector: GestureDetector
    private var isRecording = false

    private var currentPagePosition = 0


    /**
     * Both are lateinit, so any callback that reads them before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSurface: Surface
    private lateinit var player: CCPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen from dimming or locking for as long as this window is visible, so
        // playback is not interrupted by the display timeout.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView; calling it afterwards throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_play)
        // Touches on the top container are passed to this activity's onTouch handler.
        findViewById<RelativeLayout>(R.id.mRlTopContainer).setOnTouchListener(this)
        // Many of the lateinit fields are assigned in these calls, so anything that reads those
        // fields must run after the call that sets them.
        initLookTime()
        initData()
        initWidget()
        applyNetWork()
        startListener()
        initClick()
    }
}
