/*
 * id and addid are nullable strings and couponAtm is a non-null Int, so two null ids compare
 * equal.
 */
package com.obvanix.app.account.event

data class EventUseCoupon(var id: String? , var addid: String?, var couponAtm: Int)
