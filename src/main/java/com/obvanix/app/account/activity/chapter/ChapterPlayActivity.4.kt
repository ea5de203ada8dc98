package com.obvanix.app.account.activity.chapter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.FirstDetailNode
import com.obvanix.app.account.bean.Message
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.VipRecFirstDetailNode
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.GsonUtil
import com.obvanix.app.account.util.ToastBetter
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import tv.danmaku.ijk.media.player.IMediaPlayer

class ChapterPlayActivity : BaseNightModeActivity(), OnFragmentInteractionListener,
        DownPopPagerFragment.OnFragmentInteractionListener, IMediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener,
        OnDreamWinErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, OnPlayModeListener, PlaySettingsFragment.PlaySettingListener, View.OnTouchListener {
    private var course_id: String? = null
    private var isVip: Boolean = false
    private var vipCourseId: String? = null
    private var isRecording: Boolean = false
    private var isBecomeHomeWork: Boolean = false
    /**
     * Reassigned wholesale on each successful load; in homework mode it holds exactly one chapter.
     */
    var list: CopyOnWriteArrayList<Chapter>? = null

    var mCurrentChapter: Chapter? = null

    private var chapter_id: String? = null

    private var subjectId: String? = null

    private var classId: String? = null

    var teacherInfoBean: TeacherInfoBean? = null

    private var dialogFragment: MessageFragment? = null
    private var dialogInfoFragment: MessageInfoFragment? = null

    /**
     * Gson target for the single-record response, whose payload is a wrapper holding one Chapter
     * in item.
     */
    private inner class HomeWorkRecordingBean {
        var item: Chapter? = null
    }

    fun applyNetWork() {
        if (!this.isRecording) {
            val map = HashMap<String, String>()
            map["course_id"] = course_id!!
            this.mActivityCall = BetterHttpService.getInstance().postGetData(
                    R.string.url_getcoursewithdetail, map, object : NetListener<FirstDetailNode>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<FirstDetailNode>>() {}.type
                }

                override fun onSuccess(`data`: FirstDetailNode) {
                    list = data.list

                    // 数据预处理
                    ObvaNixModel.modelChapterList(list!!)

                    // A null mCurrentChapter means this is the first load, so the chapter is
                    // resolved and playback starts. Otherwise only the lecture info is refreshed
                    // and playback is not restarted. Either way, the chapter is looked up again by
                    // chapter_id in the new list.
                    if (mCurrentChapter == null) {
                        mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                        // chapter_id is missing from the returned list, so the user is told the
                        // section was deleted and the screen closes before any index or fragment
                        // is touched.
                        if (mCurrentChapter == null) {
                            ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                            finish()
                            return
                        }
                        playDRMVideo()
                    } else {
                        mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                        if (mCurrentChapter == null) {
                            ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                            finish()
                            return
                        }
                        // The homework flag passed on is 1 when homework_question_cnt > 0 and 0
                        // otherwise; for example, 3 questions gives 1.
                        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_url,
                                if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                mCurrentChapter!!.id, mCurrentChapter!!.name)
                    }

                    // 当前小节在列表中的位置
                    val index = openList(mCurrentChapter, list!!)
                    mChapterTimeTableFragment.refreshData(index)

                    teacherInfoBean = data.class_teacher_info

                    initWxIcon()
                }

                override fun onFail() {
                    super.onFail()
                    // The player is touched only while the activity is alive, but finish() runs on
                    // every failure.
                    if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                        if (player.isPlaying) {
                            player.pause()
                        }
                    }
                    finish()
                }

                override fun onError(code: Int, message: String?) {
                    super.onError(code, message)
                    finish()
                }
            })
        } else {
            // Recording mode has two sources. isBecomeHomeWork fetches one record by its id, and
            // the other path fetches the full VIP recording list for the course.
            if (isBecomeHomeWork) {
                val map = HashMap<String, String>()
                // In this mode chapter_id holds a record id and is sent as record_id.
                map["record_id"] = chapter_id!!
                this.mActivityCall = BetterHttpService.getInstance().postGetData(
                        R.string.url_getmyvip_recording_item, map, object : NetListener<HomeWorkRecordingBean>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<HomeWorkRecordingBean>>() {}.type
                    }

                    override fun onSuccess(`data`: HomeWorkRecordingBean) {
                        // The fetched item replaces the course fields, so course_id, course_name
                        // and subjectId come from the record and not from the launch values. isVip
                        // = true keeps the WeChat icon hidden.
                        mCurrentChapter = data.item
                        course_id = data.item!!.course_id
                        course_name = data.item!!.name
                        isVip = true
                        vipCourseId = data.item!!.course_id
                        subjectId = data.item!!.id
                        // The single item is wrapped in a one-element list, so code that walks
                        // list still works.
                        val listBecomeHomeWork : CopyOnWriteArrayList<Chapter> = CopyOnWriteArrayList()
                        listBecomeHomeWork.add(data.item!!)
                        list = listBecomeHomeWork
                        // 数据预处理
                        ObvaNixModel.modelVedioChapterList(list!!)
                        // Playback always starts here, because no earlier chapter is checked for,
                        // and the lecture link uses lecture_pdf_url.
                        playDRMVideo()
                        mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_pdf_url,
                                if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                mCurrentChapter!!.id, mCurrentChapter!!.name)
                    }

                    override fun onFail() {
                        super.onFail()
                        if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                            if (player.isPlaying) {
                                player.pause()
                            }
                        }
                        finish()
                    }

                    override fun onOver() {

                    }
                })
            }else {
                val map = HashMap<String, String>()
                map["course_id"] = course_id!!
                // subject_id is sent only when non-empty. class_id is left out when it is empty or
                // the sentinel "-1".
                if (!TextUtils.isEmpty(subjectId)){
                    map["subject_id"] = subjectId!!
                }
                if (!TextUtils.isEmpty(classId) && "-1" != classId){
                    map["class_id"] = classId!!
                }
                this.mActivityCall = BetterHttpService.getInstance().postGetData(
                        R.string.url_getmyvip_recording, map, object : NetListener<VipRecFirstDetailNode>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {}.type
                    }

                    override fun onSuccess(`data`: VipRecFirstDetailNode) {
                        list = data.list

                        // 数据预处理
                        ObvaNixModel.modelRecordingList(list!!)
                        if (mCurrentChapter == null) {
                            mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                            if (mCurrentChapter == null) {
                                ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                                finish()
                                return
                            }
                            playDRMVideo()
                        } else {
                            mCurrentChapter = getCurrentChapter(list!!, chapter_id)
                            if (mCurrentChapter == null) {
                                ToastBetter.show("该小节已被删除", Toast.LENGTH_SHORT)
                                finish()
                                return
                            }
                            mCourseIntroFragment.setLectureUrl(mCurrentChapter!!.lecture_buy_btn, mCurrentChapter!!.lecture_url,
                                    if (mCurrentChapter!!.homework_question_cnt > 0) 1 else 0,
                                    mCurrentChapter!!.id, mCurrentChapter!!.name)
                        }

                        // 当前小节在列表中的位置
                        val index = openList(mCurrentChapter, list!!)
                        mChapterTimeTableFragment.refreshData(index)

                        teacherInfoBean = data.class_teacher_info

                        initWxIcon()
                    }

                    override fun onFail() {
                        super.onFail()
                        if (!BaseUtil.isDestroyed(this@ChapterPlayActivity)) {
                            if (player.isPlaying) {
                                player.pause()
                            }
                        }
                        finish()
                    }

                    override fun onOver() {

                    }

                    override fun onError(code: Int, message: String?) {
                        super.onError(code, message)
                        finish()
                    }
                })
            }
        }

    }

    /**
     * Messages are forwarded only while the dialog is attached; otherwise they are dropped.
     */
    override fun deleteMessageListener(s: String, message: Message, group_type: Int) {
        if (dialogFragment != null && dialogFragment!!.isAdded) {
            dialogFragment!!.deleteMessageListener(s, message, group_type)
        }
    }

    override fun intoMessageInfo(bundle: Bundle) {
        if (BaseUtil.isDestroyed(this)) return
        // Type 1 opens the help page in a WebView instead of the message detail dialog.
        if (bundle.getInt("type", 0) == 1) {
            val intent = Intent(this@ChapterPlayActivity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", GsonUtil.initHelpUrl())
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // Reuses a dialog already registered under the tag, so repeated taps do not stack new
            // instances.
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog")
            }
            dialogInfoFragment!!.setData(bundle)
            dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog")
        }
    }

    /**
     * The WeChat icon shows only for non-VIP users whose teacher info has a non-empty wechat_no.
     * In every other case, including missing teacher info, it is hidden. initCollectView() runs on
     * every path.
     */
    private fun initWxIcon() {
        if (!isVip && teacherInfoBean != null) {
            if (!TextUtils.isEmpty(teacherInfoBean!!.wechat_no)) {
                findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.VISIBLE
            } else {
                findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.GONE
            }
        } else {
            findViewById<ColorImageView>(R.id.view_wx_tv_icon).visibility = View.GONE
        }

        initCollectView()
    }
}
