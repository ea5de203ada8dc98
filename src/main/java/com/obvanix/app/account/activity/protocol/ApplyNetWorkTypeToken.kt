package com.obvanix.app.account.activity.protocol

import com.obvanix.app.account.bean.VipProtocolInfo
import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.net.bean.NetGsonBean

/**
 * Gson TypeToken subclass that keeps the generic type NetGsonBean<VipProtocolInfo> at runtime (an agreement text).
 */
class ApplyNetWorkTypeToken : TypeToken<NetGsonBean<VipProtocolInfo>>()
