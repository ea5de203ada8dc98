package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP course (package) with its prices, sale window, instalment and deposit offers, the buyer's order state
 * and its sub-courses. Prices are in yuan; *_sec and *_second values are seconds left.
 */
public class VipDetailBean implements Serializable {
    public String id;
    public String title;
    public String label;
    public String subject_id;
    public int course_type;
    public int source_type;
    public int suit_type;
    public int suit_buy_limit;
    public float price_min;
    public float price_max;
    public float tail_money;
    public int purchased;
    public int btnState;
    public int is_recommend;
    public String is_favorite;
    public int buy_limit;
    public int buy_count;
    public int buy_count_set;
    public int selling_sec;
    public int sell_begin_remain_sec;
    public String sell_begin_time;
    public int class_begin_time;
    public int class_end_time;
    public int expire_type;
    public long expire_time;
    public int live_count_max;
    public int recording_count;
    public int chapter_amount_max;
    public int paper_count;
    public int has_textbook;
    public int has_post_service;
    public String post_service_support_url;
    public int is_teacher_answer;
    public int is_teacher_service;
    public int can_sleep;
    public int can_learn_again;
    public int show_protocol;
    public String protocol_ids;
    public int support_study_plan;
    public String study_plan_html_url;
    public String overview_url;
    public List<String> overview_pics;
    public String medal_img_url;
    public String max_deduction_str;
    public String prepay_times_str;
    public int credit_config_id;
    public int show_cash_loan;
    public CreditPeriodInfo credit_period;
    public List<CreditPeriodInfo> credit_period_list;
    public float credit_total;
    public CreditPeriodInfo fullpay_credit_period;
    public List<CreditPeriodInfo> fullpay_credit_period_list;
    public float fullpay_credit_total;
    public List<InsuranceItemBean.ListBean> insurance_list;
    public PrepayActivity prepay_activity;
    public OrderInfo order_info;
    public ShareBean share_info;
    public List<CourseNameBean> sub_courses;
    public List<TeacherBean> teachers;
    public PollingInfor polling_activity;
    public PollingJoinInfor polling_join_info;

    /** The group-buy ("拼课") offer of the course. */
    public static class PollingInfor implements Serializable {
        public float price;
    }

    /** Open group buys that can be joined. */
    public static class PollingJoinInfor implements Serializable {
        public String total_user_cnt;
        public List<PollingPeople> list;
    }

    /** The starter of an open group buy and the places and seconds it has left. */
    public static class PollingPeople implements Serializable {
        public String id;
        public String user_id;
        public String nickname;
        public String avatar_url;
        public int user_remain_cnt;
        public long end_remain;
    }
}
