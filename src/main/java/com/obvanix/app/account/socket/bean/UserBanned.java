package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * user_info Object 用户信息
 * └user_id String 用户ID
 * └user_type Number 1为直播间运营身份，2为用户身份，3为虚拟机器人
 * └nickname String 用户昵称
 * └avatar_url String 用户头像
 * └level_url String vip标识url
 * message String 消息文本
 */

public class UserBanned {

    /**
     * Null until assigned; check it before reading user_type or nickname.
     */
    public UserInfo user_info;
    public String message;
}
