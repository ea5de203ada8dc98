/*
 * A Gson-mapped response that holds a chapter list, a top node and teacher info.
 * WordUtil.transformateBack fills only its list.
 */
package com.obvanix.app.account.download;

import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChapterNodeInfo implements Serializable
{
    @SerializedName("list")
    public CopyOnWriteArrayList<DownLoadChapterInfo> list;
    
    @SerializedName("top_node")
    public ChapterHead top_node;
    
    @SerializedName("class_teacher_info")
    public TeacherInfoBean class_teacher_info;
    
}
