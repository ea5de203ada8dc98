/*
 * Click listener that only dismisses the DialogNoBgUp passed in, whichever view it is attached to.
 */
package com.obvanix.app.account.activity.live

import android.view.View

import com.obvanix.app.account.dialog.DialogNoBgUp

class WxDialogClickListener(private val shareDialog: DialogNoBgUp) : View.OnClickListener {

    override fun onClick(view: View) {
        shareDialog.dismiss()
    }
}
