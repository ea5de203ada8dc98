package com.obvanix.app.account.activity.vip

import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass that keeps NetGsonBean<CourseBuyActivity.OffLineBalance> at runtime.
 */
class OffLineBalanceTypeToken : TypeToken<NetGsonBean<CourseBuyActivity.OffLineBalance>>()
