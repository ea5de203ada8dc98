/*
 * Subclassing TypeToken keeps NetGsonBean<ProvincesInfo> as a complete generic type for Gson
 * parsing.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.ktlin.ProvincesInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ProvinceListNeedType : TypeToken<NetGsonBean<ProvincesInfo>>()
