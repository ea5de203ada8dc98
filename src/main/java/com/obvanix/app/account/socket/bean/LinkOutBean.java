package com.obvanix.app.account.socket.bean;

/**
 * anchor_id string
 * member_id string 连麦人id
 * room_id string 直播间id
 */

public class LinkOutBean {

    public String anchor_id;
    /**
     * member_id is the linked user, a separate key from the user_id that LinkExitBean uses.
     */
    public String member_id;
    public String room_id;
}
