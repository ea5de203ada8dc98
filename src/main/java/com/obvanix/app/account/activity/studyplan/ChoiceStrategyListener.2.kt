package com.obvanix.app.account.activity.studyplan

import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken

class ChoiceStrategyListener : NetListener<String>() {

    override fun needType() = object : TypeToken<NetGsonBean<String>>() {}.type

}
