package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * user_info Object 用户信息
 * message String 消息文本
 */

public class UserQuitRoom {
    /**
     * is_anchor and room_online_count are ints that read 0 until assigned.
     */
    public int is_anchor;
    public int room_online_count;
    public UserInfo user_info;
    public String message;
}
