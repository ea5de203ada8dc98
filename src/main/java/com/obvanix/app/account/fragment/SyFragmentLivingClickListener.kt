/*
 * Decides what a tap on the home live block does for the fragment's mCurrentLive. A replay (is_vod
 * 1) opens playback through TurnUtil.turnRetry. Otherwise a VIP lesson first needs login and a
 * valid VIP, and a started lesson then opens the live room. An unstarted lesson either asks for
 * login, books it through the fragment's liveAdapter, or shows an already-booked toast.
 */
package com.obvanix.app.account.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.TurnUtil

class SyFragmentLivingClickListener(private val fragment: SyFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.mCurrentLive != null && fragment.mCurrentLive!!.is_vod == 1) {
            TurnUtil.turnRetry(fragment.context, fragment.mCurrentLive,
                "7#&&#首页-最新直播模块-播放按钮")
        } else {
            // Login or VIP failures return here, so neither the live room nor booking is reached.
            if (fragment.mCurrentLive != null && fragment.mCurrentLive!!.is_vip == 1) { //是vip班型
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(fragment.mActivity)
                    return
                } else if (BaseApplication.getLoginInfo().valid_vip == 0) {
                    // When valid_vip is 0, the dialog's right button calls trunPublicVip on the
                    // host, which must be a MainActivity or the cast throws.
                    DialogCenter(fragment.mActivity, 2, "这是一节VIP直播课哦，成为该班型VIP学员即可观看！", arrayOf("我再想想", "了解VIP课程"), true, object : OnDialogListener() {
                        override fun onRightButton() {
                            super.onRightButton()
                            (fragment.mActivity as MainActivity).trunPublicVip()
                        }
                    })
                    return
                }
            }
            if (fragment.mCurrentLive != null && fragment.mCurrentLive!!.is_start == 1) {
                TurnUtil.turnLive(fragment.mActivity, fragment.mCurrentLive,
                    "7#&&#首页-最新直播模块-播放按钮")
            } else {
                if (!BaseApplication.getLoginStatus())
                    LoginPageActivity.startLoginActivity(fragment.context)
                else if (fragment.mCurrentLive != null && fragment.mCurrentLive!!.is_subscribe == 0) {
                    fragment.setYuYueState(false)
                    fragment.liveAdapter?.getYuNet(fragment.mCurrentLive, fragment.requireView().findViewById<LinearLayout>(R.id.home_living_state_layout))

                } else
                    ToastBetter.show("您已预约、开课前5分钟将提醒您上课", Toast.LENGTH_LONG)
            }
        }
    }
}
