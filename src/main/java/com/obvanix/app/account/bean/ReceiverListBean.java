package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The coupon centre: coupons and the subject tabs.
 */
public class ReceiverListBean implements Serializable {
    public ArrayList<CouponInfoBean> list;
    public ArrayList<ReceiveTabBean> subjects;
}
