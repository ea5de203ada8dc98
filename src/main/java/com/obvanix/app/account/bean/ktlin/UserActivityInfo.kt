/*
 * Serializable data class holding two Int counts, allowance and diamond.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class UserActivityInfo (
        var allowance: Int,
        var diamond: Int
        ):Serializable
