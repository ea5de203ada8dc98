/*
 * Captures NetGsonBean<CouponVipListBean> as a runtime type so Gson can parse coupon list
 * responses into it.
 */
package com.obvanix.app.account.activity.vip

import com.obvanix.app.account.bean.CouponVipListBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class CouponVipListTypeToken : TypeToken<NetGsonBean<CouponVipListBean>>()
