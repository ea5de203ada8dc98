/*
 * Carries one VIP package as a course list shows it: its prices, sale and class times, buying
 * limits and flags, plus its credit period, deposit offer, order state and teachers.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP package in a course list, with the state of the buyer's order for it.
 */
public class VipPackage implements Serializable {
    public String id;
    public String title;
    public String label;
    public int course_type;
    /**
     * Unlike VipDetailBean, the prices here are held as text, not float, so they must be parsed
     * before any arithmetic.
     */
    public String price_min;
    public String price_max;
    public int purchased;
    public int is_recommend;
    public int buy_limit;
    public int buy_count;
    public int buy_count_set;
    public int selling_sec;
    public int sell_begin_remain_sec;
    public int class_begin_time;
    public int class_end_time;
    public int expire_type;
    public long expire_time;
    public int live_count_max;
    public int chapter_amount_max;
    public int has_textbook;
    public int show_protocol;
    public String protocol_ids;
    public int is_teacher_answer;
    public int is_teacher_service;
    public CreditPeriodInfo credit_period;
    public PrepayActivity prepay_activity;
    public OrderInfo order_info;
    public List<TeacherBean> teachers;
}
