package com.obvanix.app.account.bean.ktlin

/**
 * Unread class messages.
 */
data class ClassUnReadBean(
        var count: Int
)
