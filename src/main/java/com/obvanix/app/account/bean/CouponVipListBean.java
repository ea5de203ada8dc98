package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons that can and cannot be used on an order; choice_ids are the ids chosen by default.
 */
public class CouponVipListBean implements Serializable {
    public int support_coupon;
    public List<CouponInfoBean> usable_list;
    public List<CouponInfoBean> un_usable_list;
    public List<String> choice_ids;
}
