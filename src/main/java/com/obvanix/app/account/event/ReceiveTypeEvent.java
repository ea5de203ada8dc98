/*
 * Bundles an integer type with a coupon code and coupon id, all public fields set by the
 * constructor.
 */
package com.obvanix.app.account.event;

public class ReceiveTypeEvent {
    public int type;
    public String coupon_code;
    public String coupon_id;

    public ReceiveTypeEvent(int type,String coupon_code,String coupon_id) {
        this.type = type;
        this.coupon_code = coupon_code;
        this.coupon_id = coupon_id;
    }
}
