package com.obvanix.app.account.socket.bean;

/**
 * 直播优惠券类
 * coupon_code String 优惠券code
 * coupon_name String 优惠券title
 * coupon_amount String 优惠券金额文字描述
 */

public class LiveCoupon {

    public String coupon_code;
    public String coupon_name;
    /**
     * Display text, not a number; show it as given rather than parsing an amount from it.
     */
    public String coupon_amount;

}
