package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tab of the coupon centre (a subject) and its coupons.
 */
public class ReceiveTabBean implements Serializable {
    public String id;
    public String name;
    public ArrayList<CouponInfoBean> coupon_list;
}
