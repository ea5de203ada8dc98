package com.obvanix.app.account.bean.ktlin

/**
 * A payment channel the order offers (id 1 WeChat, 5 Baidu credit, 6 Alipay).
 */
data class ChannelType(
        var id: Int,
        var name: String
)
