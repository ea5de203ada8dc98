/*
 * Wraps one UserInfo, which stays null until assigned.
 */
package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * user_info Object 用户信息
 */

public class FollowAnchor {
    public UserInfo user_info ;
}
