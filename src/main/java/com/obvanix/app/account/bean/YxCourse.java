/*
 * Groups one Subject with a list of CourseBean entries; both fields start null.
 */
package com.obvanix.app.account.bean;

import java.util.List;

/**
 * 在线课程
 */
public class YxCourse {
    public Subject subject;
    public List<CourseBean> courses;

}
