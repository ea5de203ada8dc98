/*
 * Fills a home-screen card with two rows, the latest service notice and the exam-schedule
 * countdowns, and wires each row's tap to the matching screen. The host calls setData with both
 * lists once the view exists, and may call setRedPoint separately to toggle a marker on the notice
 * button. Countdown lines are built from getType plus getRemainSec. With several reminders they go
 * to a TextSwitcherView, which onDetach cancels. Both public methods quietly do nothing while the
 * view is not inflated.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.exam.AddExamScheduleActivity
import com.obvanix.app.account.activity.exam.ExamScheduleActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.RemainSec
import com.obvanix.app.account.bean.ktlin.ReminderItem
import com.obvanix.app.account.module.service.ServiceIndexActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.TextSwitcherView

/**
 * 首页服务通知与考试日程提醒卡片
 */
class SyNoticeFragment : AppBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.framgent_sy_notice, container, false)


    /**
     * Callers may invoke this at any time: it returns early when the fragment is not added or
     * btn_remind_jump is not in the current view. True puts sy_redpoint in the start drawable
     * slot, and false clears all four compound drawables.
     */
    fun setRedPoint(bRed: Boolean) {
        if (!isAdded) return
        if (view?.findViewById<View>(R.id.btn_remind_jump) == null) {
            return
        }
        if (bRed) {
            requireView().findViewById<TextView>(R.id.btn_remind_jump)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources
                        .getDrawable(R.drawable.sy_redpoint), null, null, null
                )
        } else {
            requireView().findViewById<TextView>(R.id.btn_remind_jump)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Returns early when the activity is destroyed or the view is missing. Only the first element
     * of userRemindList is shown, and the jump button is hidden when there is nothing to open.
     */
    fun setData(userRemindList: List<ReminderItem>?, listRemain: List<RemainSec>?) {
        if (BaseUtil.isDestroyed(activity)) return
        if (view?.findViewById<View>(R.id.tv_remind_data) == null) return
        if (userRemindList != null && userRemindList.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_remind_data).text =
                userRemindList[0].title
            requireView().findViewById<View>(R.id.btn_remind_jump).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_remind_data).text = "暂无服务通知"
            requireView().findViewById<View>(R.id.btn_remind_jump).visibility = View.GONE
        }
        // The listener captures the lists from this call. Each setData call replaces the previous
        // listener, so a tap follows the latest data. With no notices, a tap does nothing.
        requireView().findViewById<LinearLayout>(R.id.linearlayout1)
            .setOnClickListener {
                if (userRemindList != null && userRemindList.isNotEmpty()) {
                    UmengStatistic.onEventMap("home_card_checkremind_btn")
                    startActivity(
                        Intent(
                            activity,
                            ServiceIndexActivity::class.java
                        )
                    )
                }
            }
        if (listRemain != null && listRemain.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.btn_examjump).text = "查看"
            // A single reminder is shown as static text. For example, type 3 with remain_sec 90000
            // gives 90000 / 86400 = 1, so the line is the subject name, the stage label, two
            // spaces and a one-day countdown.
            if (listRemain.size == 1) {
                requireView().findViewById<TextView>(R.id.tv_examremind_data).text =
                    "" + listRemain[0].subject_name + getType(listRemain[0].type) + "  " + getRemainSec(
                        listRemain[0].remain_sec
                    )
                requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_examremind_data).visibility =
                    View.VISIBLE
            } else {
                // With two or more reminders, each one is formatted the same way. The list is
                // loaded with getResource before updateTextSwitcher starts the rotation, and the
                // static text row is hidden.
                val list = arrayListOf<String>()
                listRemain.forEach {
                    list.add("" + it.subject_name + getType(it.type) + "  " + getRemainSec(it.remain_sec))
                }
                requireView().findViewById<TextSwitcherView>(R.id.tv_scroll)
                    .setPadding(0, BaseUtil.dip2px(6f), 0, BaseUtil.dip2px(6f))
                requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).getResource(list)
                requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).updateTextSwitcher()
                requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_examremind_data).visibility = View.GONE
            }
        } else {
            // A null or empty list switches the row to a prompt to enable reminders and relabels
            // the button.
            requireView().findViewById<TextView>(R.id.tv_examremind_data).text = "推荐开启考试日程提醒"
            requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_examremind_data).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_examjump).text = "去开启"
            requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).setPadding(
                0, BaseUtil.dip2px(10f), BaseUtil.dip2px(10f),
                BaseUtil.dip2px(10f)
            )
        }
        requireView().findViewById<LinearLayout>(R.id.linearlayout2)
            .setOnClickListener {
                UmengStatistic.onEventMap("home_card_examplan_btn")
                // With no reminders, a user who is not logged in is sent to login first. The
                // add-schedule screen opens only after login.
                if (listRemain != null && listRemain.isNotEmpty()) {
                    startActivity(Intent(activity, ExamScheduleActivity::class.java))
                } else {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(activity)
                        return@setOnClickListener
                    }
                    startActivity(Intent(activity, AddExamScheduleActivity::class.java))
                }
            }
    }

    /**
     * Picks the largest whole unit, using truncating integer division. For example, 7200 gives 0
     * days and then 2 hours. Values under 60, including zero or negatives, fall through to the
     * "upcoming" text.
     */
    private fun getRemainSec(sec: Long): String {
        val sce = sec
        var tmp = sce / (60 * 60 * 24)
        if (tmp > 0) {
            return "倒计时${tmp}天"
        }
        tmp = sce / (60 * 60)
        if (tmp > 0) {
            return "倒计时${tmp}小时"
        }
        tmp = sce / 60
        return if (tmp > 0) {
            "倒计时${tmp}分钟"
        } else "即将进行"
    }

    /**
     * Maps stage codes 1 to 4 to labels. Any other code yields an empty string, so the subject
     * name is followed directly by the two spaces.
     */
    fun getType(index: Int): String = when (index) {
        1 -> "报名"
        2 -> "打印准考证"
        3 -> "开考"
        4 -> "成绩查询"
        else -> ""
    }

    /**
     * Stops the switcher's rotation if its view is still reachable at detach time.
     */
    override fun onDetach() {
        super.onDetach()
        if (view?.findViewById<View>(R.id.tv_scroll) != null)
            requireView().findViewById<TextSwitcherView>(R.id.tv_scroll).cancel()
    }

}
