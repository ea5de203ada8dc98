package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.SubjectMenuBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

/**
 * This keeps NetGsonBean<SubjectMenuBean> at runtime so Gson can parse it despite erasure.
 */
internal class SubjectMenuNeedType : TypeToken<NetGsonBean<SubjectMenuBean>>()
