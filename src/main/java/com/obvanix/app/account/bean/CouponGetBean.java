/*
 * Wraps a single CouponInfoBean under the field coupon.
 */
package com.obvanix.app.account.bean;

public class CouponGetBean {
    public CouponInfoBean coupon;
}
