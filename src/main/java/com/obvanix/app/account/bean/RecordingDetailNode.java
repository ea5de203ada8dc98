/*
 * Serializable detail model with a CopyOnWriteArrayList of Chapter, a header node, a XiaoNengBean
 * and teacher info.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingDetailNode implements Serializable {
    public CopyOnWriteArrayList<Chapter> list;
    /**
     * Gson fills top_node from the JSON key vipInfo rather than from the field name.
     */
    @SerializedName("vipInfo")
    public ChapterHead top_node;
    @SerializedName("xiaoneng_info")
    public XiaoNengBean xiaoneng_info;
    @SerializedName("class_teacher_info")
    public TeacherInfoBean class_teacher_info;
}
