package com.obvanix.app.account.activity.home

import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.net.bean.NetGsonBean

/**
 * Gson TypeToken subclass that keeps the generic type NetGsonBean<Array<String>> at runtime (the JPush tags).
 */
class SetTagNeedTypeToken : TypeToken<NetGsonBean<Array<String>>>()
