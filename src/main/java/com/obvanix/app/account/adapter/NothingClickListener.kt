/*
 * Logs the plan_feedback_nothing statistics event and closes the popup; unlike the other feedback
 * options, it shows no dialog and sends no request.
 */
package com.obvanix.app.account.adapter

import android.view.View
import android.widget.PopupWindow
import com.obvanix.app.account.util.UmengStatistic

internal class NothingClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        UmengStatistic.onEventMap("plan_feedback_nothing")
        popupWindow.dismiss()

    }
}
