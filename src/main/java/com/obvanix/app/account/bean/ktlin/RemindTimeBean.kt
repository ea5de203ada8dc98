/*
 * Wraps one mutable result string with value-based equality and copy.
 */
package com.obvanix.app.account.bean.ktlin

data class RemindTimeBean(var result: String)
