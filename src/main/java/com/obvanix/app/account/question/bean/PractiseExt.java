/*
 * Plain holder, filled by field name, of practice award and count figures.
 */
package com.obvanix.app.account.question.bean;

public class PractiseExt {
    public int award;
    public String finish_small_cnt;
    public String paper_name;
    public int share_award;
    public String submit_day_cnt;
}
