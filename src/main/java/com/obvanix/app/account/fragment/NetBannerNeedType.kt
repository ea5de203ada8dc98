/*
 * Gives Gson the full type NetGsonBean<List<AdBean>>, so list items parse as AdBean.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.AdBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class NetBannerNeedType : TypeToken<NetGsonBean<List<AdBean>>>()
