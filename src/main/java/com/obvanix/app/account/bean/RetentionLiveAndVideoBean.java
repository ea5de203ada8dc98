package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Live rooms and replays of followed teachers, with the counts returned.
 */
public class RetentionLiveAndVideoBean implements Serializable {
    public List<LiveInfo> room_list;
    public List<LiveInfo> video_list;
    public int returned_room_cnt;
    public int returned_video_cnt;
}
