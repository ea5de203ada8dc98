/*
 * Captures NetGsonBean<OrderIdBean> as a runtime type that Gson can deserialize into.
 */
package com.obvanix.app.account.activity.vip

import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class GetOrderIdTypeToken : TypeToken<NetGsonBean<OrderIdBean>>()
