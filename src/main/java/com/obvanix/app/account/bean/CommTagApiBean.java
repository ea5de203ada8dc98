package com.obvanix.app.account.bean;

import com.obvanix.app.account.bean.ktlin.D11Config;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * App config payload with comment tags, mock exam timing and H5 links. The JSON key url maps to
 * appUrl.
 */
public class CommTagApiBean implements Serializable {

    @SerializedName("tags")
    public CommentTags commentTags;

    /**
     * Both intervals are in seconds, so multiply by 1000 for millisecond timers.
     */
    public int mock_pre_enter_interval; //课程未开始进入模考的间隔 时间（单位：秒）
    public int mock_after_enter_interval; //课程已开始进入模考的间隔 时间（单位：秒）

    public D11Config d11_config;

    @SerializedName("url")
    public String appUrl;
    public String wechat_id_url;
    public String live_remind_url; //提醒上课H5地址
    public String zikao_msg_url; //自考专业订阅消息H5
    public String study_plan_html_url; //学习计划h5链接
    /**
     * block_tips1 and block_tips2 go with block_switch being off.
     */
    public String block_switch; //参数为off的时候
    public String block_tips1; //参数为off的时候
    public String block_tips2; //参数为off的时候
    public String index_icon_bg_url; //网站模板一 icon背景图片
    public String index2_icon_bg_url; //网站模板二 icon背景图片
    public String qa_unpost_1_url; //今日发书，1
    public String qa_unpost_2_url; //今日发书，2
    public String qa_open_limit_2_url; //1次/月，2
    public String qa_stock_up_url; //自考囤货地址

    public String vip_medal_url; //vip专享H5地址

    public String live_calendar_url; //开课日历地址

    public String diamond_mall_url;//土豆商城

    public int env; //环境值 1 线上  2 预发布 3 测试
}
