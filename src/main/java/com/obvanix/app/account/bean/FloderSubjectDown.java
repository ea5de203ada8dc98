package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A folder of downloaded videos of one course: count and total size of finished items ("-1" is the in-progress
 * folder).
 */
public class FloderSubjectDown implements Serializable {
    public String courseId;
    public String courseName;
    public int allDown;
    public long downloadSize;
    public boolean isVip;

    public FloderSubjectDown(String courseId, String courseName, int allDown, long downloadSize, boolean isVip) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.allDown = allDown;
        this.downloadSize = downloadSize;
        this.isVip = isVip;
    }
}
