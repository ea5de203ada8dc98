package com.obvanix.app.account.socket.bean;

/**
 * room_id String 直播间ID
 * s_pull_url String 直播间拉流地址(msp)
 * user_id String 用户ID
 */

public class LinkMemberBean {
    /**
     * Ids are Strings; compare them with equals, not ==.
     */
    public String room_id;
    public String s_pull_url;
    public String user_id;
}
