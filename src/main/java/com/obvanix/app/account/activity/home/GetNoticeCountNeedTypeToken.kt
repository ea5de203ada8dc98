package com.obvanix.app.account.activity.home

import com.obvanix.app.account.bean.NoticeCount
import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.net.bean.NetGsonBean

/**
 * Gson TypeToken subclass that keeps the generic type NetGsonBean<NoticeCount> at runtime (unread counts).
 */
class GetNoticeCountNeedTypeToken : TypeToken<NetGsonBean<NoticeCount>>()
