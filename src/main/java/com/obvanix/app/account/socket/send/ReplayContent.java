/*
 * Socket message for the room replay-content route, carrying a room id, a limit and a start
 * position in milliseconds.
 */
package com.obvanix.app.account.socket.send;

public class ReplayContent extends BaseSocketBean
{
    public String _m = "/v1/room.replayContent";
    public String room_id;
    public int    limit;
    public int    msec_start;


    public ReplayContent(String room_id, int limit, int start) {
        this.room_id = room_id;
        this.limit = limit;
        this.msec_start = start;

    }
}
