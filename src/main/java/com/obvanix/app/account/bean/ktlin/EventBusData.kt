/*
 * Mutable data class bundling an Int id, a Boolean flag and a message String.
 */
package com.obvanix.app.account.bean.ktlin

data class EventBusData(
        var sID: Int,
        var sFlag: Boolean,
        var sMessage: String
)
