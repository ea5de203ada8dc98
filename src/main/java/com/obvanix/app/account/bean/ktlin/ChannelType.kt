package com.obvanix.app.account.bean.ktlin

/**
 * A payment channel the order offers (id 1 WeChat, 5 and 6 the credit channels).
 */
data class ChannelType(
        var id: Int,
        var name: String
)
