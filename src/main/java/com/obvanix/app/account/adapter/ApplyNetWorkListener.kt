/*
 * Receives the reply to a plan-settings change, parses it as a wrapped PlanStudyConfig and, after
 * the base success handling, toasts the message given at construction.
 */
package com.obvanix.app.account.adapter

import android.widget.Toast

import com.obvanix.app.account.bean.ktlin.PlanStudyConfig
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ApplyNetWorkListener(val msg: String) : NetListener<PlanStudyConfig>() {
    override fun onSuccess(data:PlanStudyConfig)
    {
        super.onSuccess(data)
        ToastBetter.show(msg, Toast.LENGTH_SHORT)
    }
    override fun needType(): Type {
        // An anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop.
        return object : TypeToken<NetGsonBean<PlanStudyConfig>>() {}.type
    }
}
