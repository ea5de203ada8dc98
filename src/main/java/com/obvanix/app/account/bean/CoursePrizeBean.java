package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The price of a chosen set of sub-courses, with the balance, instalment plans and original price.
 */
public class CoursePrizeBean implements Serializable {
    public String sub_course_ids;
    public float price;
    public float original_price;
    public float tail_money;
    public CreditPeriodInfo credit_period;
    public List<CreditPeriodInfo> credit_period_list;
    public float credit_total;
    public CreditPeriodInfo fullpay_credit_period;
    public List<CreditPeriodInfo> fullpay_credit_period_list;
    public float fullpay_credit_total;
}
