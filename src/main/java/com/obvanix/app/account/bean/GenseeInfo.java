package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The Gensee room and replay ids of a lesson, with its lecture download and video sizes.
 */
public class GenseeInfo implements Serializable {
    public String room_number;
    public String room_password;
    public String backroom_number;
    public String room_vod_password;
    public String vod_mp4;
    public String duration;
    public String video_size;
    public float size;
    public String lecture_download_url;
    public String lecture_download_size;
}
