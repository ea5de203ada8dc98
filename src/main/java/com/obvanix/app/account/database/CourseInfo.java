/*
 * Holds one older-schema course row. Each value can be read and written both as a public field and
 * through its getter and setter.
 */
package com.obvanix.app.account.database;

/**
 * A course of the older schema (table COURSE_INFO), keyed by Id.
 */
public class CourseInfo {

    public String Id;
    public String courseId;
    public String courseName;

    /**
     * Takes all three values in field order. Because this constructor exists, Java adds no
     * no-argument constructor.
     */
    public CourseInfo(String Id, String courseId, String courseName) {
        this.Id = Id;
        this.courseId = courseId;
        this.courseName = courseName;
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
}
