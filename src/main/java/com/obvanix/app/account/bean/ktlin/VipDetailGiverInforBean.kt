package com.obvanix.app.account.bean.ktlin

//受赠人信息bean
data class VipDetailGiverInforBean(
        var given_info:List<GivenInfor>
)
