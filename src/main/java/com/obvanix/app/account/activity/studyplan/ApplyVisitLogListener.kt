/*
 * Listener for a String reply wrapped in NetGsonBean; it overrides only the parse type, so every
 * callback keeps NetListener's behaviour.
 */
package com.obvanix.app.account.activity.studyplan

import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ApplyVisitLogListener :NetListener<String>() {
    override fun needType(): Type {
        return object : TypeToken<NetGsonBean<String>>() {}.type
    }
}
