package com.obvanix.app.account.bean.ktlin

//未完成
data class HomeWorkUnfinishedBean(
        var recording_list: List<HomeWorkVideoBean>,
        var vod_list: List<HomeWorkVodBean>
)
