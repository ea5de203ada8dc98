/*
 * Holds check-in statistics: total and today's learning duration and answer counts, the number of
 * check-in days, an invite QR image and a background picture.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class ClockInData implements Serializable {

    public long all_learn_duration_sum; //学习总时长,--1表示要隐藏

    public int all_answer_cnt_sum; //做题总数，--1表示要隐藏

    public long today_learn_duration_sum; //今天学习总时长,--1表示要隐藏

    public int today_answer_cnt_sum; //今天做题总数,--1表示要隐藏

    public String clock_in_cnt; //打卡的天数

    public String xcx_qr_url; //小程序邀请二维码图片地址

    public String background_pic;
}
