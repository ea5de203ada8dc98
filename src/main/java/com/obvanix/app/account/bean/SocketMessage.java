/*
 * Groups package-private user, room and message strings, plus a RoomMessage under romm_info.
 */
package com.obvanix.app.account.bean;

public class SocketMessage {
    String user_id;
    String room_info;
    String message;
    RoomMessage romm_info;
}
