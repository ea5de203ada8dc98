/*
 * Wraps a single amount, kept as a String, not a number.
 */
package com.obvanix.app.account.bean.ktlin

data class AmountBean(
        var amount :String
)
