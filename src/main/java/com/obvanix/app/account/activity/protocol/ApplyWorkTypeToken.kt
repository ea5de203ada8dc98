package com.obvanix.app.account.activity.protocol

import com.obvanix.app.account.bean.testcenter.InsuranceSignExtConfig
import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.net.bean.NetGsonBean

/**
 * Gson TypeToken subclass that keeps the generic type NetGsonBean<InsuranceSignExtConfig> at runtime (what an insurance agreement asks for).
 */
class ApplyWorkTypeToken : TypeToken<NetGsonBean<InsuranceSignExtConfig>>()
