package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon check result: the course and the VIP courses the coupon applies to.
 */
public class UseCouponBean implements Serializable {
    public String course_id;
    public List<VipDetailBean> vip_list;
}
