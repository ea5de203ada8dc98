package com.obvanix.app.account.activity.home

import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * The push and location report at start: the server only acknowledges it.
 */
class SysReportListener : NetListener<String>() {
    override fun needType(): Type = object : TypeToken<NetGsonBean<String>>() {}.type
}
