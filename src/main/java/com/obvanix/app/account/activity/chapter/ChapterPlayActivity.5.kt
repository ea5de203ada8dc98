package com.obvanix.app.account.activity.chapter

import android.app.Activity
import android.media.AudioManager
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.bean.TextBookBean
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FavoriteManager
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity :BaseNightModeActivity(), OnFragmentInteractionListener,
    DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener,
    TextureView.SurfaceTextureListener,
    OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
    SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener,
    PlaySettingsFragment.PlaySettingListener,View.OnTouchListener {

    private var isRecording: Boolean = false
    private var chapter_id: String? = null
    private var teacherName: String? = null
    private var isPreparedPlay = false
    private lateinit var fragmentManager: FragmentManager
    // Current scroll gesture: -1 none, 0 brightness, 1 volume, 2 seek
    private var bCurrentType = -1
    private var mAudioManager: AudioManager? = null
    private var mVolume = 0
    private var mBirghtBegin = 0f
    internal var favoriteManager: FavoriteManager? = null
    private var mGestureDetector: GestureDetector? = null
    private var mSeekBeginPostion = 0L
    private var mCurrentChapter: Chapter? = null
    private var list: CopyOnWriteArrayList<Chapter>? = null
    private var hadComment = false
    private var mLongDialog: DialogFragmentUpComm? = null
    private var mScreenIsLocked = false

    private fun initCollectView() {
        if (mCurrentChapter == null) {
            return
        }
        // A lecture URL containing ".pdf" is sent as file type "1", anything else as "2".
        val mDel = if (mCurrentChapter!!.lecture_url.contains(".pdf")) "1" else "2"
        // An existing manager is re-pointed at the new chapter rather than rebuilt, so it stays
        // bound to the same icon view.
        if (favoriteManager == null) {
            favoriteManager =
                FavoriteManager(
                    findViewById<ImageView>(R.id.view_collect_tv_icon),
                    2,
                    chapter_id,
                    if (isRecording) "3" else "1",
                    mDel
                )
        } else {
            favoriteManager!!.initFavoriteInfo(
                2,
                chapter_id,
                if (isRecording) "3" else "1",
                mDel
            )
        }
        isCollectNet(chapter_id, if (isRecording) "3" else "1", mDel)
    }

    private fun isCollectNet(s: String?, s1: String, s2: String) {
        val url = R.string.url_check_learn
        val map = HashMap<String, String>()
        // This throws when chapter_id is null.
        map["source_id"] = s!!
        map["source_type"] = s1
        map["file_type"] = s2
        BetterHttpService.getInstance().postGetData(url,
            map,
            object : NetListener<TextBookBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<TextBookBean>>() {
                    }.type
                }

                override fun onSuccess(data: TextBookBean) {
                    // The chapter counts as collected only when the returned id parses to a number
                    // above zero.
                    val collect =
                        BaseUtil.strToInt(data.id) > 0
                    favoriteManager!!.initFavoriteButton(
                        collect,
                        R.drawable.new_chapter_collected_icon,
                        R.drawable.new_chapter_collect_icon
                    )
                }
            })
    }

    private fun openList(
        mCurrentChapter: Chapter?,
        list: CopyOnWriteArrayList<Chapter>
    ): Int {
        // The loop walks a snapshot of the copy-on-write list, so the children inserted here are
        // not visited again, while each indexOf reads the live list with earlier inserts included.
        for (first in list) {
            if (first == mCurrentChapter) {
                first.bExpand = first.children.size != 0
                list.addAll(
                    list.indexOf(first) + 1,
                    first.children
                )
            } else {
                for (second in first.children) {
                    if (second == mCurrentChapter
                        || second.children.contains(mCurrentChapter)
                    ) {
                        first.bExpand = true
                        second.bExpand = second.children.size != 0
                        // This insert must come first: it places second in the list so the indexOf
                        // on the next line can find it and put its children right after it.
                        list.addAll(list.indexOf(first) + 1, first.children)
                        list.addAll(list.indexOf(second) + 1, second.children)
                    }
                }
            }
        }
        // This is the position of the current chapter in the expanded list, or -1 when it sits at
        // none of the three levels.
        return list.indexOf(mCurrentChapter)
    }

    private fun getCurrentChapter(
        list: List<Chapter>,
        chapter_id: String
    ): Chapter? {
        // This probe only matches when Chapter equality compares what the id constructor sets; a
        // hit returns the real node from the tree instead of the probe.
        val current = Chapter(chapter_id)
        if (list.contains(current)) return list[list.indexOf(current)]
        for (first in list) {
            if (first.children != null && first.children.contains(current)) {
                return first.children[first.children.indexOf(
                    current
                )]
            } else {
                for (second in first.children) {
                    if (second.children != null && second.children.contains(
                            current
                        )
                    ) {
                        return second.children[second.children.indexOf(
                            current
                        )]
                    }
                }
            }
        }
        return null
    }

    private fun getHadComment(chapter_id: String) {

        val url = R.string.url_comment_tongji

        val map = HashMap<String, String>()
        map["source_type"] = if(isRecording) "6" else "2"
        map["source_id"] = chapter_id
        BetterHttpService.getInstance().postGetData(url,
            map,
            object : NetListener<CommentTongji>() {
                override fun needBindActivity(): Activity? = this@ChapterPlayActivity

                override fun needLogin() = true

                override fun needType(): Type = object : TypeToken<NetGsonBean<CommentTongji>>() {
                }.type

                override fun onSuccess(data: CommentTongji) {
                    hadComment = data.has_comment == 1
                    (findViewById(R.id.mBtnComment) as ColorButton).text =
                        if (hadComment) "我的评价" else "我要评价"
                    (findViewById(R.id.mTvComm) as CheckBox).isChecked = hadComment
                    // The fragment is updated only while it is attached; otherwise it is left
                    // alone.
                    mCommFragment?.let {
                        if(it.isAdded){
                            it.hasComment = hadComment
                        }
                    }
                }
            })

    }


    fun commentLong(){
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this@ChapterPlayActivity)
            return
        }

        // Once this chapter has been commented on, no dialog opens.
        if (hadComment) return
        // The cached dialog is reused only if it was built for the current chapter id; an empty or
        // different sourceId makes a new one.
        if (mLongDialog == null || (TextUtils.isEmpty(mLongDialog!!.sourceId) || (mLongDialog!!.sourceId != chapter_id))) {
            mLongDialog = null
            mLongDialog = DialogFragmentUpComm.getInstance(
                true, chapter_id,
                if (isRecording) 3 else 2,
                if (isRecording) "001" else null,
                teacherName,
                hadComment
            )
        }
        mLongDialog!!.show(
            fragmentManager.beginTransaction(),
            "dialogCommLongFragment"
        )
    }


    private fun initGesture() {
        mGestureDetector = GestureDetector( this,object : GestureDetector.SimpleOnGestureListener() {
            // Returning true consumes the touch stream, so later scroll and fling callbacks
            // arrive.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if(!mScreenIsLocked) {
                    playStopChange()
                }
                return super.onDoubleTap(e)
            }

            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                setTvTiaojieGone()
                if (isPreparedPlay) {
                    // Controls toggle only after playback is prepared and while the network status
                    // bar is hidden.
                    if(findViewById<LinearLayout>(R.id.mLinearNetStatus).visibility==View.GONE){
                        setTabControlWidget(findViewById<RelativeLayout>(R.id.mRlBtnsControls).visibility == View.GONE)
                    }

                }
                return false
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

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (isPreparedPlay && !mScreenIsLocked) {
                    // The gesture type is fixed on the first scroll step that passes the touch
                    // slop along its dominant axis, and later steps keep that type.
                    if (bCurrentType == -1) {
                        if (Math.abs(distanceX) >= ViewConfiguration
                                .get(this@ChapterPlayActivity).scaledTouchSlop && Math.abs(
                                distanceX
                            ) > Math.abs(distanceY)
                        ) {
                            bCurrentType = 2
                            // The seek start is captured once, because the offset passed on below
                            // is measured from the gesture's first point, not from the last step.
                            mSeekBeginPostion = player.currentPosition
                        } else if (Math.abs(distanceY) >= ViewConfiguration
                                .get(this@ChapterPlayActivity).scaledTouchSlop && Math.abs(
                                distanceY
                            ) > Math.abs(distanceX)
                        ) {

                            // Vertical drags on the right two fifths change volume and those on
                            // the left two fifths change brightness; the middle fifth does
                            // nothing. With a width of 1080, that is x > 648 for volume and x <
                            // 432 for brightness.
                            if (e1.x > BaseUtil.getScreenWidth(this@ChapterPlayActivity) * 3.0 / 5) {
                                bCurrentType = 1
                                findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                                mVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                            } else if (e1.x < BaseUtil.getScreenWidth(this@ChapterPlayActivity) * 2.0 / 5
                                && (bCurrentType == -1 || bCurrentType == 1)
                            ) {
                                bCurrentType = 0
                                findViewById<TextView>(R.id.mTvTiaojie).visibility = View.VISIBLE
                                mBirghtBegin = window.attributes.screenBrightness
                                // -1 means the window follows the system brightness, so the system
                                // value (0 to 255) is scaled to 0..1. For example, 128 becomes
                                // about 0.50. If the setting is missing, the value stays -1.
                                if (mBirghtBegin == -1f) {
                                    try {
                                        mBirghtBegin =
                                            Settings.System.getInt(
                                                contentResolver, Settings.System.SCREEN_BRIGHTNESS
                                            ) / 255f
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    when (bCurrentType) {
                        0 -> {
                            // e1.y - e2.y is positive when dragging upward and is the total
                            // distance since the gesture began.
                            setBrightness(mBirghtBegin, (e1.y - e2.y))
                        }
                        1 -> {
                            onVolumeSlide(mVolume, (e1.y - e2.y))
                        }
                        2 -> {
                            setBSeekUsing(true)
                            findViewById<LinearLayout>(R.id.mPbLinearLayout).visibility = View.VISIBLE
                            // e2.x - e1.x is positive when dragging right and is applied relative
                            // to the start position.
                            setSeekBar(mSeekBeginPostion.toFloat(), (e2.x - e1.x))
                        }
                    }
                    return true
                }
                return true
            }
        })
        // With long press disabled, a slow hold followed by a drag still reports scrolls instead
        // of ending in a long press.
        mGestureDetector!!.setIsLongpressEnabled(false)
    }

}
