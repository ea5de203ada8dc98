package com.obvanix.app.account.database;

/**
 * A live or playback study record waiting for upload (table LIVE_STUDY_RECORD): the JSON list of
 * LiveStudyBean entries, keyed by a generated id.
 */
public class LiveStudyRecord {

    public String id;
    public String record;

    public LiveStudyRecord(String id, String record) {
        this.id = id;
        this.record = record;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
