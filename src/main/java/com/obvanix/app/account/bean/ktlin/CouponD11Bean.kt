package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

/**
 * A coupon of the double-11 offer.
 */
data class CouponD11Bean(
        var sub_amount: String,
        var over_amount: String,
        var expire_desc: String
) : Serializable
