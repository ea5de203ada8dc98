/*
 * A mutable data class holding a begin and an end integer.
 */
package com.obvanix.app.account.dialog

data class TimeStr(var begin: Int, var end: Int)
