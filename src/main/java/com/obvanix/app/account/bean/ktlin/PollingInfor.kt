/*
 * Holds capacity, user count and a Long end_remain value.
 */
package com.obvanix.app.account.bean.ktlin

data class PollingInfor (var capacity:Int,var user_count:Int,var end_remain:Long)
