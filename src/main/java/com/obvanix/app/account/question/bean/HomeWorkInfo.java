/*
 * Plain holder, filled by field name, of daily homework figures: counts and a diamond award.
 */
package com.obvanix.app.account.question.bean;

public class HomeWorkInfo {
    public String top_subject_id;//当日最高分subject_id
    public String submit_times;//今日完成数
    public int diamond_award;//获钻数
}
