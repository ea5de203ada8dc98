package com.obvanix.app.account.activity.home

import com.obvanix.app.account.bean.LoginInfo
import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.net.bean.NetGsonBean

/**
 * Gson TypeToken subclass that keeps the generic type NetGsonBean<LoginInfo> at runtime (the profile with the unsigned agreement count).
 */
class UnsignCntNetNeedTypeToken : TypeToken<NetGsonBean<LoginInfo>>()
