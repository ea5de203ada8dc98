package com.obvanix.app.account.database;

/**
 * A chapter study record waiting for upload (table STUDY_RECORD): the JSON list of ChapterRecord
 * entries, keyed by the video id.
 */
public class StudyRecord {

    public String video_id;
    public String record;

    public StudyRecord(String video_id, String record) {
        this.video_id = video_id;
        this.record = record;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
