/*
 * Generic Gson reply wrapper: status code, message, optional payload and cur_time.
 */
package com.obvanix.app.account.net.bean

data class NetGsonBean<T>(
        var code: Int = 0,
        var message: String? = null,
        var data: T? = null,
        var cur_time: Long = 0

)
