/*
 * Groups weixin, activity text, user activity info and coupons into one Serializable value.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class DiscountsInfo(
    var weixin: String,
    var activity_desc: String,
    var user_activity_info: UserActivityInfo,
    var coupon_list: List<CouponD11Bean>
) :Serializable
