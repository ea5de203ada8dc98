package com.obvanix.app.account.database;

/**
 * Where playback of a video stopped (table STUDY_POSITION), in milliseconds, keyed by the video id.
 */
public class StudyPosition {

    public String video_id;
    public int position;

    public StudyPosition(String video_id, int position) {
        this.video_id = video_id;
        this.position = position;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
