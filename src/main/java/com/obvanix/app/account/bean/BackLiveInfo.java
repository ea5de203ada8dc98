/*
 * Describes one live-stream replay: video id and size, room, subject, lecture link, extra
 * GenseeInfo data, anchor details and room duration. Most fields bind to JSON keys through
 * SerializedName. anchor_level, anchor_name and anchor_avatar have no annotation, so they bind by
 * their field names.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackLiveInfo implements Serializable {

    @SerializedName("video_id")
    public String videoId;

    /**
     * The byte size arrives as text, so parse it before doing arithmetic.
     */
    @SerializedName("video_size")
    public String video_size; //回放大小，字节单位

    @SerializedName("room_name")
    public String room_name;

    @SerializedName("room_id")
    public String room_id;

    @SerializedName("source_type")
    public int source_type; //1:内部加密，2显示地址，3flv

    @SerializedName("subject_id")
    public String subject_id;

    @SerializedName("lecture_url")
    public String lectureUrl;

    @SerializedName("extras_data")
    public GenseeInfo extras_data;

    @SerializedName("anchor_id")
    public int anchor_id; //主播用户id

    public int anchor_level; //主播荣籍
    public String anchor_name;
    public String anchor_avatar;
    @SerializedName("room_duration")
    public long room_duration; //房间时长

}
