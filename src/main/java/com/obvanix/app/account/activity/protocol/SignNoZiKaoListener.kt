package com.obvanix.app.account.activity.protocol

import android.app.Activity
import android.widget.Toast

import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.event.UnsignCntEvent
import com.obvanix.app.account.event.UnsignListEvent
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import java.lang.reflect.Type

/**
 * The answer to signing an agreement: the agreement lists and the unsigned count are refreshed and
 * the signing screen closes with RESULT_OK. The waiting dialog closes either way.
 */
class SignNoZiKaoListener(private val activity: ProtocolSetPersonInfo, private val dialog: BetterDialog) : NetListener<String>() {
    override fun needType(): Type = object : TypeToken<NetGsonBean<String>>() {}.type

    override fun needBindActivity(): Activity? = activity

    override fun onSuccess(data: String) {
        ToastBetter.show("签署成功，开启安心学习之旅", Toast.LENGTH_SHORT)
        EventBus.getDefault().post(UnsignListEvent())
        EventBus.getDefault().post(UnsignCntEvent())
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onOver() {
        dialog.dismiss()
    }
}
