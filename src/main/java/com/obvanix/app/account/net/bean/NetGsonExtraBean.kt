/*
 * Same wrapper as NetGsonBean plus a second payload, extra_data, of type T1.
 */
package com.obvanix.app.account.net.bean

data class NetGsonExtraBean<T, T1>(
    var code: Int = 0,
    var message: String? = null,
    var data: T? = null,
    var extra_data: T1? = null,
    var cur_time: Long = 0
)
