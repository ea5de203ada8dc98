package com.obvanix.app.account.database;

import com.obvanix.app.account.dao.DaoSession;

/**
 * A course whose items were downloaded (table COURSE_NEW_INFO), keyed by Id; courseType "1" is a VIP
 * course. CourseJoinItemBean rows tie it to its VideoDownload items.
 */
public class CourseNewInfo {

    public String Id;
    public String courseId;
    public String courseName;
    public String courseType;

    public CourseNewInfo(String Id, String courseId, String courseName, String courseType) {
        this.Id = Id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseType = courseType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /** Set by CourseNewInfoDao when the row is loaded or stored. */
    private transient DaoSession daoSession;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
