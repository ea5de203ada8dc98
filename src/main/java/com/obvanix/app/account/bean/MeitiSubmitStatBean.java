/*
 * Statistics returned after a homework submission. The fields are private and are reached only
 * through getter and setter pairs, which store and return values unchanged with no validation or
 * derived values.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.question.bean.SubmitButtonConfig;

/**
 * 美题讲堂提交作业之后的数据
 * */
public class MeitiSubmitStatBean {

    /**
     * Holds the data the share button needs after submission. It stays null until set.
     */
    private SubmitButtonConfig button_config; //保存了分享按钮需要的数据

    private int total_cnt; // 总共的题目数量
    /**
     * Meant to be read together with total_cnt, for example 8 right out of 10. No code here keeps
     * it at or below total_cnt.
     */
    private int right_cnt; //正确的题目数量
    private int days; //学习的总天数
    /**
     * The unit is minutes, so 90 means one and a half hours of study.
     */
    private int duration_sum; //总学习时间（单位-分钟）
    private String last_submit_id; // 最后一次提交的ID
    private String last_submit_name; // 最后一次提交的名称
    /**
     * Kept as a raw int. Callers compare it to 1 themselves, and any other value passes through
     * unchecked.
     */
    private int last_submit_finish;// 最后一次提交是否已完成1-已完成 0-未完成

    /**
     * Returns null if no button configuration was set.
     */
    public SubmitButtonConfig getButton_config() {
        return button_config;
    }

    public void setButton_config(SubmitButtonConfig button_config) {
        this.button_config = button_config;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public int getRight_cnt() {
        return right_cnt;
    }

    public void setRight_cnt(int right_cnt) {
        this.right_cnt = right_cnt;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDuration_sum() {
        return duration_sum;
    }

    public void setDuration_sum(int duration_sum) {
        this.duration_sum = duration_sum;
    }

    public String getLast_submit_id() {
        return last_submit_id;
    }

    public void setLast_submit_id(String last_submit_id) {
        this.last_submit_id = last_submit_id;
    }

    public String getLast_submit_name() {
        return last_submit_name;
    }

    public void setLast_submit_name(String last_submit_name) {
        this.last_submit_name = last_submit_name;
    }

    public int getLast_submit_finish() {
        return last_submit_finish;
    }

    public void setLast_submit_finish(int last_submit_finish) {
        this.last_submit_finish = last_submit_finish;
    }
}
