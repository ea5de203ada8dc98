package com.obvanix.app.account.socket.bean;

/**
 * b_pull_url    主播收到的,同问询返回结果
 * judge_result 判断结果(0,1)
 * param 生成命令行 json
 * room_id 直播间id
 * s_push_url 主播推流地址(msp)
 * sign 机器人网络连接签名
 * user_id 用户id
 */

public class LinkJudgeBean {

    public String b_pull_url;
    /**
     * 0 or 1 as an int; an unset value reads 0, so it cannot be told apart from a 0 result.
     */
    public int judge_result;
    public String param;
    public String room_id;
    public String s_push_url;
    public String sign;
    public String user_id;
}
