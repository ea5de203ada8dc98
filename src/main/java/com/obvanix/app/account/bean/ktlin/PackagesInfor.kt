package com.obvanix.app.account.bean.ktlin

/**
 * A question package given with an order: its subject and type ("6" key points, "7" common mistakes).
 */
data class PackagesInfor(
        var type: String,
        var subject_name: String
)
