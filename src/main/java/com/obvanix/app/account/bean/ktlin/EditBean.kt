/*
 * Wraps one mutable Int id, so equality and hashCode depend only on that id.
 */
package com.obvanix.app.account.bean.ktlin

data class EditBean(
        var id:Int
)
