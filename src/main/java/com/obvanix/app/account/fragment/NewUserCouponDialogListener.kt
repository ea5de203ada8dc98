/*
 * Starts MyCouponActivity from the given activity when onWxButton fires; a null activity makes
 * that call throw.
 */
package com.obvanix.app.account.fragment

import android.app.Activity
import android.content.Intent
import com.obvanix.app.account.activity.coupon.MyCouponActivity
import com.obvanix.app.account.listener.CancelDialogListener

class NewUserCouponDialogListener(private val activity: Activity?) : CancelDialogListener(){
    override fun onWxButton() {
        activity!!.startActivity(Intent(activity, MyCouponActivity::class.java))
    }
}
