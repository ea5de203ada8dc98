package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of coupons.
 */
public class CouponListBean implements Serializable {
    public List<CouponInfoBean> list;
}
