package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * How many coupons the user can use, and the rules page.
 */
public class CouponNumBean implements Serializable {
    public String usable_cnt;
    public String rule_url;
}
