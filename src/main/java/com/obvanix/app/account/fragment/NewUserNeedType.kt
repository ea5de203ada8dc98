/*
 * Type token that lets Gson parse a NetGsonBean wrapping CouponListBean.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.CouponListBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class NewUserNeedType : TypeToken<NetGsonBean<CouponListBean?>?>()
