package com.obvanix.app.account.socket.send;

/**
 * Socket message that books a live for later (begin_time as picked).
 */
public class RoomCreate extends BaseSocketBean {
    public String _m = version + "room.create";
    public String city;
    public String title;
    public int subject_id;
    public String topic_name;
    public String video_id;
    public String begin_time;
}
