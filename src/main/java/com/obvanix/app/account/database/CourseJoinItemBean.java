/*
 * Holds one link row as three public fields, each also reachable through a getter and setter.
 */
package com.obvanix.app.account.database;

/**
 * A join row (table COURSE_JOIN_ITEM_BEAN) between a CourseNewInfo (cId) and a VideoDownload (wId).
 */
public class CourseJoinItemBean {

    /**
     * A boxed Long, so unlike a primitive it can be null.
     */
    public Long id;
    public String cId;
    public String wId;

    /**
     * Arguments follow field order: id, then cId, then wId.
     */
    public CourseJoinItemBean(Long id, String cId, String wId) {
        this.id = id;
        this.cId = cId;
        this.wId = wId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getWId() {
        return wId;
    }

    public void setWId(String wId) {
        this.wId = wId;
    }
}
