package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chapters of a VIP recorded course with its heading (vipInfo) and the class teacher.
 */
public class VipRecFirstDetailNode implements Serializable {
    public CopyOnWriteArrayList<Chapter> list;
    public ChapterHead vipInfo;
    public TeacherInfoBean class_teacher_info;
}
