/*
 * Carries only inherited fields plus _m, set to /v1/room.quit.
 */
package com.obvanix.app.account.socket.send;

public class RoomQuit extends BaseSocketBean {
    public String _m = version + "room.quit" ;
}
