package com.obvanix.app.account.bean.ktlin

/**
 * The user's sign-up for a mock exam; the times are "0" until it happens.
 */
data class ApplyInfo(
        var apply_time: String?,
        var enter_time: String,
        var submit_time: String
)
