/*
 * Gson type token for decoding a NetGsonBean response whose payload is a TeacherInfoBean.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ApplyNetWorkNeedType : TypeToken<NetGsonBean<TeacherInfoBean>>()
