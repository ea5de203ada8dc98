/*
 * Subclassing TypeToken keeps NetGsonBean<PageCenter?> available to Gson as a full generic type.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.PageCenter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class CenterPageNeedType : TypeToken<NetGsonBean<PageCenter?>?>()
