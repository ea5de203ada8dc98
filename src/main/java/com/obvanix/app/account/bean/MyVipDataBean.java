/*
 * Learning statistics counters held in public fields. Nothing here enforces any relation between
 * the counts.
 */
package com.obvanix.app.account.bean;

public class MyVipDataBean {


    /**
     * finish_cnt : 188
     * plan_cnt : 1980
     * plan_finished_cnt : 188
     */

    public int finish_cnt;
    /**
     * The sample values pair a plan_cnt of 1980 with a plan_finished_cnt of 188, which is about
     * 9.5 percent of the plan done.
     */
    public int plan_cnt;
    public int plan_finished_cnt;
    public int live_watch_count;
    public int total_count;
    public long total_duration;
    /**
     * 已学完课程数
     */
    public int total_cnt;
    /**
     * 已学习课程数
     */
    public int user_finished_cnt;

    /**
     * 观看录课的时间
     */
    public int vod_watch_duration;
}
