package com.obvanix.app.account.activity.protocol

import com.obvanix.app.account.bean.InputInsuranceAreaBean
import com.obvanix.app.account.module.meiadd.insurance.InputInsuranceData
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * The areas of a newly chosen major, kept for the area picker (as InputInsuranceInforFragment does).
 */
class OnResumeCityListener : NetListener<InputInsuranceAreaBean>() {
    override fun needType(): Type = object : TypeToken<NetGsonBean<InputInsuranceAreaBean>>() {}.type

    override fun onSuccess(data: InputInsuranceAreaBean) {
        InputInsuranceData.mCityList = data.province_list
    }
}
