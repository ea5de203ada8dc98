package com.obvanix.app.account.activity.studyplan

import android.graphics.Color
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obvanix.app.account.R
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

/**
 * Handles the study plan detail response for StudyPlanFragment: the empty, VIP-only, disclaimer and
 * no-content states, the intro video on a subject's first visit, then the plan.
 */
class StudyPlanFragmentApplyNetWorkListener(private val fragment: StudyPlanFragment, private val bFirst: Boolean) : NetListener<StudyPlanDetail>() {

    override fun needType() = object : TypeToken<NetGsonBean<StudyPlanDetail>>() {}.type

    override fun onOver() {
        super.onOver()
        if (!BaseUtil.isDestroyed(fragment.mActivity)) {
            fragment.view!!.findViewById<BetterRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }
    }

    override fun onSuccess(data: StudyPlanDetail) {
        if (BaseUtil.isDestroyed(fragment.mActivity)) return

        if (data.plan_status == -1) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("这里什么都没有", R.drawable.empty_planstudy_icon)
        } else if (data.plan_status == -2) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).showEmptyPage("没有有效的VIP课", R.drawable.empty_planstudy_icon)
            DialogCenter(fragment.mActivity, 2, "智慧学习规划是VIP班级学员专享特权，您的账号未报名任何VIP班级，暂无法使用该功能哦～", "仅VIP班级学员可用", arrayOf("放弃定制规划", "去报班"), true, object : OnDialogListener() {
                override fun onLeftButton() {}
                override fun onRightButton() {
                    JumpActivityUtils.jumpToPage("vip_list", fragment.subjectId, fragment.mActivity, "1")
                }
            }).setMessageGravity(Gravity.LEFT)
        } else if (data.plan_status == -4) {
            fragment.view!!.findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
            fragment.view!!.findViewById<LinearLayout>(R.id.mLinearNoContent).visibility = View.VISIBLE
        } else if (data.plan_status == -3) {
            DialogCenter(fragment.mActivity, 1, "感谢您使用示例学习规划服务！<br>本学习规划仅供参考，请不要将此作为您备考学习的唯一依据。实际学习请按照个人情况、老师嘱咐酌情安排。<br>您应当理解本产品无法对您的学习及考试结果做出任何确定性承诺。您因违反上述忠告发生的一切损失，本产品不承担任何责任。", "免责声明", arrayOf("接受"), false, object : OnDialogListener() {
                override fun onRightButton() {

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
            if (MySharedPreferences.getInstance().getBoolean("videoView_" + fragment.subjectId, true)) {
                MySharedPreferences.getInstance().putBoolean("videoView_" + fragment.subjectId, false)
                fragment.view!!.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.GONE
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).visibility = View.VISIBLE
                // 2131755011 is the raw resource id of the intro video
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setVideoPath("android.resource://" + fragment.mActivity.packageName + "/2131755011")
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer?) {
                        fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).setBackgroundColor(Color.parseColor("#FFFFFF"))
                        fragment.view!!.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.VISIBLE
                        fragment.controlData(bFirst, data)
                    }
                })
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).requestFocus()
                fragment.view!!.findViewById<CustomVideoView>(R.id.video_view).start()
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
                fragment.controlData(bFirst, data)
            }
        }
    }

    override fun needLogin() = true

}
