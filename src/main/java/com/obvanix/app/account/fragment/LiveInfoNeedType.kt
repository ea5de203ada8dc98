/*
 * Type token that lets Gson parse a NetGsonBean wrapping LiveInfo at runtime.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class LiveInfoNeedType : TypeToken<NetGsonBean<LiveInfo?>?>()
