/*
 * Pairs a name string with a mutable boolean flag; equality compares both fields.
 */
package com.obvanix.app.account.event

data class RedPoint(var name: String, var hasupdate: Boolean) {
}
