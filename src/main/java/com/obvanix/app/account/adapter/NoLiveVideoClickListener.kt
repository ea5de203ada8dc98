/*
 * Handles the plan popup's option to hide replay courses: it closes the popup, logs a statistics
 * event and asks for confirmation in a two-button dialog.
 */
package com.obvanix.app.account.adapter

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.util.UmengStatistic

internal class NoLiveVideoClickListener(private val owner: PlanBeanView,private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
        UmengStatistic.onEventMap("plan_feedback_nolivevideo")
        val Message = "确认需要屏蔽 “回看” 类型的课程吗？"
        val right = arrayOf("不要屏蔽", "立即屏蔽")
        DialogCenter(owner.context, 2, Message, right, true, object : OnDialogListener() {
            // Only the right, confirming button sends a request; the owner's applyNetWork gets the
            // current subject id and the toast text to show on success.
            override fun onRightButton() {
                super.onRightButton()
                val map = HashMap<String, String>()
                val subject_id = BaseApplication.getInstance().subjectId
                map.put("subject_id", subject_id)
                //更改
                map.put("need_vod","0")
                owner.applyNetWork(map,"已屏蔽，将于明日生效")
            }
        }).setMessageGravity(Gravity.LEFT)
    }
}
