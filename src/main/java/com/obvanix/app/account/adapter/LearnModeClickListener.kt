/*
 * Handles the plan popup's feedback option about learning pace: it closes the popup, logs a
 * statistics event, and asks in a two-button dialog whether to switch the learning order.
 * Confirming with the right button builds a request with the current subject id and the opposite
 * learn_mode. It then hands the request to the owner's applyNetWork with a message saying the
 * change takes effect tomorrow.
 */
package com.obvanix.app.account.adapter

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.util.UmengStatistic

internal class LearnModeClickListener(private val owner: PlanBeanView,private val popupWindow: PopupWindow, private val learnMode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
        // Mode 1 is the from-the-start order; any other value, not only 2, takes the else branch
        // and is switched to 1.
        if (learnMode == 1) {
            UmengStatistic.onEventMap("plan_feedback_feelslow")
            val Message = "当前规划学习顺序为“从头开始学”，若您感觉我们的推荐进度太慢，建议变更规划学习顺序为 “跟着机构授课进度学习”。是否需要为您变更？"
            val right = arrayOf("不需要", "立即变更")
            DialogCenter(owner.context, 2, Message, right, true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    val map = HashMap<String, String>()
                    val subject_id = BaseApplication.getInstance().subjectId
                    map.put("subject_id", subject_id)
                    //更改
                    map.put("learn_mode","2")
                    // With learnMode 1 the request carries subject_id and learn_mode=2; the else
                    // branch sends learn_mode=1 instead.
                    owner.applyNetWork(map,"已变更，将于明日生效。")
                }
            }).setMessageGravity(Gravity.LEFT)
        } else {
            UmengStatistic.onEventMap("plan_feedback_feelsoon")
            val Message = "当前规划学习顺序为“跟着机构授课进度学习”，若您感觉跟不上进度，建议变更规划学习顺序为 “小白学员，从头开始学”。是否需要为您变更？"
            val right = arrayOf("不需要", "立即变更")
            DialogCenter(owner.context, 2, Message, right, true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    val map = HashMap<String, String>()
                    val subject_id = BaseApplication.getInstance().subjectId
                    map.put("subject_id", subject_id)
                    //更改
                    map.put("learn_mode","1")
                    owner.applyNetWork(map,"已变更，将于明日生效。")
                }
            }).setMessageGravity(Gravity.LEFT)
        }
    }
}
