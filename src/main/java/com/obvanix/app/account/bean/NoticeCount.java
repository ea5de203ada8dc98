/*
 * Unread and pending counters plus two order IDs. The ints default to 0 and the strings to null
 * when they are not assigned.
 */
package com.obvanix.app.account.bean;

public class NoticeCount {
    public int unread_notice_msg;
    public int unread_post_msg;
    public int homework_cnt;
    public int unsign_protocol_cnt;//是否有申请课程须签订的协议
    public int need_confirm_address_cnt; //需确定地址的列表长度
    public String last_order_wechat_id; //需要添加微信的订单id，没有时为空，没有添加时不为空
    public int today_can_reward_cnt; //今日可领奖的奖状的个数
    public String need_wechat_order_id; //有邀请返现的订单，获得返现要获得学管微信号码

}
