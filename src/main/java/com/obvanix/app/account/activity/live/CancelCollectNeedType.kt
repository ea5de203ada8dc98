/*
 * Gson type token for a NetGsonBean response wrapping a String payload.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class CancelCollectNeedType : TypeToken<NetGsonBean<String>>()
