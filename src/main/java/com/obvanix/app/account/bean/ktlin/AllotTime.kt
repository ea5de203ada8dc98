/*
 * Pairs a value string v with its desc text; Serializable.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class AllotTime(
    var `v`: String,
    var `desc`: String
): Serializable
