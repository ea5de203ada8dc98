/*
 * Holds separate workday and weekend AllotTime lists; Java serialization of this object also needs
 * every AllotTime in them to be serializable.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class InitConfig (
    var allot_time_workday:MutableList<AllotTime>,
    var allot_time_weekend:MutableList<AllotTime>
) : Serializable
