package com.obvanix.app.account.socket.send;

/**
 * Socket message asking for a page of the room's members: the offset and how many.
 */
public class RoomMember extends BaseSocketBean {
    public String _m = version + "room.member";
    public int offset;
    public int count;

    public RoomMember(int offset, int count) {
        this.offset = offset;
        this.count = count;
    }
}
