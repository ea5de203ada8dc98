/*
 * Gson type token for a NetGsonBean response holding a MyVipLiveBean of LiveInfo items.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.MyVipLiveBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ListLiveInfosNeedType : TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>()
