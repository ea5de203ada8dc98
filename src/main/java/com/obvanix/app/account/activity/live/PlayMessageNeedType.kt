/*
 * Gson type token for decoding a NetGsonBean response whose payload is UserInfo.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class PlayMessageNeedType : TypeToken<NetGsonBean<UserInfo>>()
