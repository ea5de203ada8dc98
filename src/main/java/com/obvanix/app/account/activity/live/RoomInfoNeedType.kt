/*
 * Gson type token for decoding a NetGsonBean response whose payload is a LiveInfo.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class RoomInfoNeedType : TypeToken<NetGsonBean<LiveInfo>>()
