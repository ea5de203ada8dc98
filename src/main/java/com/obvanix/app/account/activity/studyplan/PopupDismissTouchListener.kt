/*
 * Touch listener that closes the given popup on any touch event it receives.
 */
package com.obvanix.app.account.activity.studyplan

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

internal class PopupDismissTouchListener(private val popupWindow: PopupWindow) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        popupWindow.dismiss()
        // Returning false leaves the touch unconsumed, so the view still gets to handle it.
        return false
    }
}
