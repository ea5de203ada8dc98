package com.obvanix.app.account.socket.bean;

/**
 * room_id string 直播间id
 * user_id string 用户id
 */

public class LinkExitBean {

    /**
     * Both ids are Strings, matching the String room_id that RoomEnter sends.
     */
    public String room_id;
    public String user_id;
}
