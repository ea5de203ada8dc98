/*
 * Turns a study-plan detail response into screen state for either StudyPlanActivity or
 * StudyPlanFragment, branching on plan_status. Each negative status gets its own handling: an
 * empty page, a no-content panel, a VIP-only dialog, or a disclaimer dialog. Accepting the
 * disclaimer posts to the disclaimer URL and then reloads through applyNetWork(true). Any other
 * status hides the placeholders and hands the data to controlData. On the first visit for a
 * subject it first plays a bundled intro video and waits until playback completes before calling
 * controlData. Both listeners find the host's views by id, and the activity version also closes
 * the host's popupStudyPlanWindow, which ChangePopupRunnable creates.
 */
package com.obvanix.app.account.activity.studyplan

import android.graphics.Color
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.StudyPlanDetail
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.JumpActivityUtils
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.view.CustomVideoView
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.BetterRefreshLayout
import java.lang.reflect.Type

/**
 * Response listener for StudyPlanActivity; bFirst is not read here except to be passed unchanged
 * to activity.controlData, both directly and from the video completion callback.
 */
class ApplyNetWorkListener(private  val activity: StudyPlanActivity,private val bFirst: Boolean) :NetListener<StudyPlanDetail>() {

    override  fun needType(): Type {
        // The anonymous TypeToken subclass keeps the full generic type
        // NetGsonBean<StudyPlanDetail>, which erasure would otherwise lose, so Gson can parse the
        // wrapped body.
        return object : TypeToken<NetGsonBean<StudyPlanDetail>>() {}.type
    }

    override  fun onOver() {
        super.onOver()
        // Stops the pull-to-refresh indicator of the page's refreshLayout.
        activity.findViewById<BetterRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onSuccess(data: StudyPlanDetail) {
        // Returns early when the activity is already destroyed, so no view lookups or dialogs run
        // against a dead window.
        if (BaseUtil.isDestroyed(activity)){
            return
        }
        // Only -4 to -1 get their own branches; every other value, including 0 and positive ones,
        // falls to else and shows the plan.
        when(data.plan_status){
            -4->{
                // Status -4 closes the plan-change popup if it is open, hides the header's
                // right-hand text and the loading view, and reveals the no-content panel.
                if (activity.popupStudyPlanWindow!=null&&activity.popupStudyPlanWindow!!.isShowing){
                    activity.popupStudyPlanWindow!!.dismiss()
                }
                activity.findViewById<TextView>(R.id.tv_head_right).visibility = View.GONE
                activity.findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.mLinearNoContent).visibility = View.VISIBLE
            }
            -3->{
//              免责声明
                DialogCenter(activity, 2, "感谢您使用美好明天学习规划服务！<br>本学习规划仅供参考，请不要将此作为您备考学习的唯一依据。实际学习请按照个人情况、老师嘱咐酌情安排。<br>您应当理解本产品无法对您的学习及考试结果做出任何确定性承诺。您因违反上述忠告发生的一切损失，本产品不承担任何责任。", "免责声明", arrayOf("拒绝", "接受"), false, object : OnDialogListener() {
                    // Accepting posts subject_id to url_studyplan_disclaimer, and only on a
                    // successful reply reloads the plan with applyNetWork(true), so the server's
                    // next status decides what is shown.
                    override fun onRightButton() {
                        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_disclaimer,hashMapOf("subject_id" to  BaseApplication.getInstance().subjectId),object : NetListener<String>(){
                            override fun needType(): Type {
                                return object : TypeToken<NetGsonBean<String>>() {}.type
                            }
                            override fun onSuccess(data: String) {
                                super.onSuccess(data)
                                activity.applyNetWork(true)
                            }
                        })
                    }
                    // Declining the disclaimer leaves the screen through onBackPressed without
                    // sending any request.
                    override fun onLeftButton() {
                        activity.onBackPressed()
                    }
                }).setMessageGravity(Gravity.LEFT)
            }

            -2->{
//              非VIP学员
                if (activity.popupStudyPlanWindow!=null&&activity.popupStudyPlanWindow!!.isShowing){
                    activity.popupStudyPlanWindow!!.dismiss()
                }
                // Status -2 hides the header action and shows the empty page beneath the VIP-only
                // dialog; its right button opens the vip_list page for the current subject and its
                // left button leaves through onBackPressed.
                activity.findViewById<TextView>(R.id.tv_head_right).visibility = View.GONE
                activity.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("没有有效的VIP课",R.drawable.empty_planstudy_icon)
                DialogCenter(activity, 2, "智慧学习规划是VIP班级学员专享特权，您的账号未报名任何VIP班级，暂无法使用该功能哦～", "仅VIP班级学员可用", arrayOf("放弃定制规划", "去报班"), true, object : OnDialogListener() {
                    override fun onRightButton() {
                        JumpActivityUtils.jumpToPage("vip_list",BaseApplication.getInstance().subjectId,activity,"1")
                    }
                    override fun onLeftButton() {
                        activity.onBackPressed()
                    }
                }).setMessageGravity(Gravity.LEFT)
            }
            -1->{
                // Status -1 shows the generic empty page and closes any open plan-change popup,
                // with no dialog.
                activity.findViewById<TextView>(R.id.tv_head_right).visibility = View.GONE

                activity.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("这里什么都没有",R.drawable.empty_planstudy_icon)
                if (activity.popupStudyPlanWindow!=null&&activity.popupStudyPlanWindow!!.isShowing){
                    activity.popupStudyPlanWindow!!.dismiss()
                }
            }
            else->{
                // Any other status is treated as a usable plan, so both placeholders are hidden
                // before either the intro video or controlData runs.
                activity.findViewById<LinearLayout>(R.id.mLinearNoContent).visibility = View.GONE
                activity.findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
                //        每个科目首次进入时播放视频
                if (MySharedPreferences.getInstance().getBoolean("videoView_"+BaseApplication.getInstance().subjectId,true)){
                    // The flag is cleared before playback starts, so the video plays once per
                    // subject even if it is interrupted; for subjectId 12 the key videoView_12
                    // reads its default true on the first visit and false afterwards, sending
                    // later visits straight to controlData.
                    MySharedPreferences.getInstance().putBoolean("videoView_"+BaseApplication.getInstance().subjectId,false)
                    // The plan content stays hidden while the video fills the screen and is only
                    // revealed in onCompletion.
                    activity.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.GONE
                    activity.findViewById<CustomVideoView>(R.id.video_view).visibility = View.VISIBLE
                    activity.findViewById<CustomVideoView>(R.id.video_view).setVideoPath("android.resource://" + activity.packageName + "/" + R.raw.sutdyplan_288p)
                    //监听视频播放完毕的事件
                    activity.findViewById<CustomVideoView>(R.id.video_view).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                        override fun onCompletion(mp: MediaPlayer) {
                            // After playback the view gets a white background, the content is
                            // shown again, and only then does controlData receive this response's
                            // data.
                            activity.findViewById<CustomVideoView>(R.id.video_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
                            activity.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.VISIBLE
                            activity.controlData(bFirst,data)
                        }
                    })
                    activity.findViewById<CustomVideoView>(R.id.video_view).requestFocus()
                    activity.findViewById<CustomVideoView>(R.id.video_view).start()
                    // Playback is already started above; this prepared listener then sets
                    // scale-to-fit and watches for the first rendered frame.
                    activity.findViewById<CustomVideoView>(R.id.video_view).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                        override fun onPrepared(mp: MediaPlayer?) {
                            mp?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                            //增加视频画面变更监听
                            mp?.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                                override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                                    // On the first rendered frame the background turns
                                    // transparent, uncovering the video that the background had
                                    // masked while it loaded.
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ) {
                                        //隐藏视频加载画面
                                        activity.findViewById<CustomVideoView>(R.id.video_view).setBackgroundColor(Color.parseColor("#00000000"))
                                    }
                                    // Returns true for every info event, whatever its code.
                                    return true
                                }
                            })
                        }
                    })

                }else{
                    // Later visits to the same subject skip the video and pass the data straight
                    // to controlData.
                    activity.controlData(bFirst,data)
                }
            }
        }

    }

    override  fun needLogin(): Boolean {
        return true
    }
}

/**
 * Handles the study plan detail response for StudyPlanFragment: the empty, VIP-only, disclaimer and
 * no-content states, the intro video on a subject's first visit, then the plan.
 */
class StudyPlanFragmentApplyNetWorkListener(private val fragment: StudyPlanFragment, private val bFirst: Boolean) : NetListener<StudyPlanDetail>() {

    override fun needType() = object : TypeToken<NetGsonBean<StudyPlanDetail>>() {}.type

    override fun onOver() {
        super.onOver()
        // Skips the refresh reset once the host activity is destroyed, and the ?. calls also skip
        // it when the fragment has no view.
        if (!BaseUtil.isDestroyed(fragment.mActivity)) {
            fragment.view?.findViewById<BetterRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }
    }

    override fun onSuccess(data: StudyPlanDetail) {
        // Stops when the activity is destroyed or the fragment has no view, which is what lets the
        // direct view!! calls in this method assume a non-null view.
        if (BaseUtil.isDestroyed(fragment.mActivity) || fragment.view == null) return

        // Unlike the activity version, these branches leave the header and the popup untouched; -1
        // only shows the empty page.
        if (data.plan_status == -1) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("这里什么都没有", R.drawable.empty_planstudy_icon)
        } else if (data.plan_status == -2) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("没有有效的VIP课", R.drawable.empty_planstudy_icon)
            DialogCenter(fragment.mActivity, 2, "智慧学习规划是VIP班级学员专享特权，您的账号未报名任何VIP班级，暂无法使用该功能哦～", "仅VIP班级学员可用", arrayOf("放弃定制规划", "去报班"), true, object : OnDialogListener() {
                // The left button does nothing here, so declining keeps the user on the fragment
                // with the empty page showing.
                override fun onLeftButton() {}
                override fun onRightButton() {
                    JumpActivityUtils.jumpToPage("vip_list", fragment.subjectId, fragment.mActivity, "1")
                }
            }).setMessageGravity(Gravity.LEFT)
        } else if (data.plan_status == -4) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
            fragment.view!!.findViewById<LinearLayout>(R.id.mLinearNoContent).visibility = View.VISIBLE
        } else if (data.plan_status == -3) {
            // Only an accept label is passed, so this disclaimer has no decline path; accepting
            // posts subject_id and reloads through applyNetWork(true) on success.
            DialogCenter(fragment.mActivity, 1, "感谢您使用示例学习规划服务！<br>本学习规划仅供参考，请不要将此作为您备考学习的唯一依据。实际学习请按照个人情况、老师嘱咐酌情安排。<br>您应当理解本产品无法对您的学习及考试结果做出任何确定性承诺。您因违反上述忠告发生的一切损失，本产品不承担任何责任。", "免责声明", arrayOf("接受"), false, object : OnDialogListener() {
                override fun onRightButton() {

                    // Built with nullable types and cast at the call below, a cast that erasure
                    // leaves unchecked at runtime.
                    var param = HashMap<String?, String?>().apply {
                        put("subject_id", fragment.subjectId)
                    }
                    BetterHttpService.getInstance().postGetData(R.string.url_studyplan_disclaimer, param as HashMap<String, String>?, object : NetListener<String>() {
                        override fun needType() = object : TypeToken<NetGsonBean<String>>() {}.type

                        override fun onSuccess(data: String) {
                            super.onSuccess(data)
                            fragment.applyNetWork(true)
                        }
                    })
                }
            }).setMessageGravity(Gravity.LEFT)
        } else {
            fragment.view!!.findViewById<LinearLayout>(R.id.mLinearNoContent).visibility = View.GONE
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
            // Same once-per-subject intro video rule as the activity, keyed by the fragment's own
            // subjectId instead of the application-wide one.
            if (MySharedPreferences.getInstance().getBoolean("videoView_" + fragment.subjectId, true)) {
                MySharedPreferences.getInstance().putBoolean("videoView_" + fragment.subjectId, false)
                fragment.view!!.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.GONE
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).visibility = View.VISIBLE
                // Plays the bundled raw intro video through an android.resource URI
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setVideoPath("android.resource://" + fragment.mActivity.packageName + "/" + R.raw.sutdyplan_288p)
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer?) {
                        fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
                        fragment.view!!.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.VISIBLE
                        // controlData waits for the end of playback, when the content is revealed
                        // again.
                        fragment.controlData(bFirst, data)
                    }
                })
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).requestFocus()
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).start()
                // Set after start; scales the video to fit and clears the background on the first
                // rendered frame.
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setOnPreparedListener { mp ->
                    mp?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                    mp?.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                        override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setBackgroundColor(Color.parseColor("#00000000"))
                            return true
                        }
                    })
                }
            } else {
                // Later visits to the same subject skip the video.
                fragment.controlData(bFirst, data)
            }
        }
    }

    override fun needLogin() = true

}
