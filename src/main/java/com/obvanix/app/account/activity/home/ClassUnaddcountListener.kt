/*
 * Parses the reply and puts its count into BaseApplication.msgUnReadTotal, replacing the old
 * value.
 */
package com.obvanix.app.account.activity.home

import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.ClassUnReadBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Keeps the unread class-group message count that the message screens show.
 */
class ClassUnaddcountListener : NetListener<ClassUnReadBean>() {
    /**
     * Gson gets the full generic type here, because erasure would lose ClassUnReadBean.
     */
    override fun needType(): Type = object : TypeToken<NetGsonBean<ClassUnReadBean>>() {}.type

    override fun onSuccess(data: ClassUnReadBean) {
        // Only a successful reply changes the count.
        BaseApplication.msgUnReadTotal = data.count
    }
}
