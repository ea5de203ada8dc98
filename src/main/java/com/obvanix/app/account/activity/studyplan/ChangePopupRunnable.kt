/*
 * Builds and shows the plan-change popup near tv_change_planstudy and stores it in the activity's
 * popupStudyPlanWindow, where ApplyNetWorkListener can close it when a response leaves no plan.
 */
package com.obvanix.app.account.activity.studyplan

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.util.BaseUtil

class ChangePopupRunnable(private val activity: StudyPlanActivity) : Runnable {

    override fun run() {
        // 一个自定义的布局，作为显示的内容
        var contentView = LayoutInflater.from(activity).inflate(R.layout.studyplan_pop_change, null)
        // The final true argument makes the window focusable.
        activity.popupStudyPlanWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        contentView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Any touch on the content closes the popup, and returning false leaves the event
                // unconsumed.
                activity.popupStudyPlanWindow!!.dismiss()
                return false
            }

        })
        activity.popupStudyPlanWindow!!.isTouchable = true
        activity.popupStudyPlanWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Anchors below tv_change_planstudy, centred by Gravity.CENTER, and shifted 70dp upward by
        // the negative offset converted to pixels.
        activity.popupStudyPlanWindow!!.showAsDropDown(activity.findViewById<TextView>(R.id.tv_change_planstudy),0,-BaseUtil.dip2px(70f),Gravity.CENTER)
    }
}
