package com.obvanix.app.account.socket.bean;

/**
 * user_id String 用户ID
 * user_nickname String 用户名称
 * anchor_id String 主播ID
 * room_id String 直播间ID
 */

public class LinkAskBean {

    /**
     * All ids are Strings here; compare them with equals, not ==.
     */
    public String user_id;
    public String user_nickname;
    public String anchor_id;
    public String room_id;

}
