package com.obvanix.app.account.socket.send;

/**
 * Socket message telling the room that the push of a live started.
 */
public class LiveStart extends BaseSocketBean {
    public String _m = version + "live.start";
    public String room_id;
    public String video_id;

    public LiveStart(String room_id, String video_id) {
        this.room_id = room_id;
        this.video_id = video_id;
    }
}
