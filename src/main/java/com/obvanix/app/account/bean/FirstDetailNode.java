package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chapters of a course with the heading node and the class teacher.
 */
public class FirstDetailNode implements Serializable {
    public CopyOnWriteArrayList<Chapter> list;
    public ChapterHead top_node;
    public TeacherInfoBean class_teacher_info;
}
