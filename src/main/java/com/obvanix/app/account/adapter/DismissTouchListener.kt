/*
 * Dismisses the popup on any touch; returning false leaves the event unconsumed, so the view still
 * handles it.
 */
package com.obvanix.app.account.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

internal class DismissTouchListener(private val popupWindow: PopupWindow) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        popupWindow.dismiss()
        return false
    }
}
