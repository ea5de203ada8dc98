/*
 * Type token that lets Gson parse a NetGsonBean wrapping NoticeCount at runtime.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.NoticeCount
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class RewardCountNeedType : TypeToken<NetGsonBean<NoticeCount>>()
