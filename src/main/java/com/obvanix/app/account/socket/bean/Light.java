package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

import java.io.Serializable;

/**
 * sender_info Object 点亮用户信息
 * └user_id Number 用户ID
 * └avatar_url String 用户头像
 * └nickname String 用户昵称
 * color String 点赞颜色
 * message String 消息内容
 * first_lighten Number 是否第一次点亮(0,1)
 */

public class Light implements Serializable {
    public UserInfo sender_info;
    public String color;
    public String message;
    /**
     * 0 or 1 held as an int, not a boolean; compare it with 1.
     */
    public int first_lighten;

}
