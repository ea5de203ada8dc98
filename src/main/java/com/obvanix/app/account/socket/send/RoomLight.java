/*
 * Carries a color string and _m set to /v1/room.light.
 */
package com.obvanix.app.account.socket.send;

public class RoomLight extends BaseSocketBean {
    public String color ;
    public String _m = version + "room.light";
}
