/*
 * Captures the generic type NetGsonBean<AmountConfig> so Gson can deserialize it despite erasure.
 */
package com.obvanix.app.account.activity.vip

import com.obvanix.app.account.bean.ktlin.AmountConfig
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class AmountConfigTypeToken : TypeToken<NetGsonBean<AmountConfig>>()
