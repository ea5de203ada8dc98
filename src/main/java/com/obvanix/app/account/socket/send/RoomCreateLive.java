package com.obvanix.app.account.socket.send;

/**
 * Socket message that opens a live now; it travels to the push screen in the Intent.
 */
public class RoomCreateLive extends BaseSocketBean {
    public String _m = version + "room.createLive";
    public String city;
    public String title;
    public int subject_id;
    public String topic_name;
    public String video_id;
}
