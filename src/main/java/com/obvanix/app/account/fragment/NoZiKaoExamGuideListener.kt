/*
 * Fills the exam guide card of the given SyFragment from a network result and wires its three
 * click targets. needType asks the net layer to parse NetGsonBean<ExamGuideDetail>, and
 * needBindActivity ties the request to the fragment's mActivity. onSuccess then writes the
 * enrollment and exam date ranges into two TextViews. Every click target calls jumpToNoZiKaoExam
 * once examProvinceName is set, and otherwise calls initLocationTv instead.
 */
package com.obvanix.app.account.fragment

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ExamGuideDetail
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class NoZiKaoExamGuideListener(private val fragment: SyFragment) : NetListener<ExamGuideDetail>() {

    override fun needType(): Type = object : TypeToken<NetGsonBean<ExamGuideDetail>>() {}.type

    override fun needBindActivity(): Activity? = fragment.mActivity

    override fun onSuccess(data: ExamGuideDetail) {
        // Results are dropped when BaseUtil.isDestroyed reports the host activity gone.
        if(BaseUtil.isDestroyed(fragment.activity)){
            return
        }
        // A missing view also ends here, which keeps the requireView calls below from throwing.
        if(fragment.view?.findViewById<TextView>(R.id.tv_baoming_start_end) == null){
            return
        }
        when {
            // Without a start date only enrolltime_txt is shown; a start without an end shows the
            // start alone; with both, start A and end B give "A - B".
            data.enrolltime_start.isEmpty() ->
                fragment.requireView().findViewById<TextView>(R.id.tv_baoming_start_end).text = data.enrolltime_txt
            data.enrolltime_end.isEmpty() ->
                fragment.requireView().findViewById<TextView>(R.id.tv_baoming_start_end).text = data.enrolltime_start
            else ->
                fragment.requireView().findViewById<TextView>(R.id.tv_baoming_start_end).text = data.enrolltime_start + " - " + data.enrolltime_end
        }
        when {
            // The same three-way choice for exam dates, with examtime_predicted as the fallback
            // when no start is given.
            data.examtime_start.isEmpty() ->
                fragment.requireView().findViewById<TextView>(R.id.tv_exam_start_end).text = data.examtime_predicted
            data.examtime_end.isEmpty() ->
                fragment.requireView().findViewById<TextView>(R.id.tv_exam_start_end).text = data.examtime_start
            else ->
                fragment.requireView().findViewById<TextView>(R.id.tv_exam_start_end).text = data.examtime_start + " - " + data.examtime_end
        }
        // Each success sets the listeners again, replacing the earlier ones, so handlers do not
        // stack.
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_exam_guide_nozikao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!fragment.examProvinceName.isNullOrEmpty()) {
                    fragment.jumpToNoZiKaoExam()
                } else {
                    fragment.initLocationTv()
                }
            }
        })
        fragment.requireView().findViewById<TextView>(R.id.btn_enroll_url).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!fragment.examProvinceName.isNullOrEmpty()) {
                    UmengStatistic.onEventMap("home_handbook_enroll_btn")
                    fragment.jumpToNoZiKaoExam()
                } else {
                    fragment.initLocationTv()
                }
            }
        })
        // Unlike the other two targets, this one passes 1 to jumpToNoZiKaoExam, after logging its
        // own event.
        fragment.requireView().findViewById<TextView>(R.id.btn_exam_guide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!fragment.examProvinceName.isNullOrEmpty()) {
                    UmengStatistic.onEventMap("home_handbook_examschedule_btn")
                    fragment.jumpToNoZiKaoExam(1)
                } else {
                    fragment.initLocationTv()
                }
            }
        })
    }
}
