/*
 * Captures NetGsonBean<VipDetailGiverInforBean> as a runtime generic type, which erasure would
 * otherwise hide from Gson.
 */
package com.obvanix.app.account.activity.vip

import com.obvanix.app.account.bean.ktlin.VipDetailGiverInforBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class GiveInforTypeToken : TypeToken<NetGsonBean<VipDetailGiverInforBean>>()
