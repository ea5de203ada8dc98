/*
 * Outline payload that groups recordings, class tags, videos, rooms and chapters. Videos and rooms
 * share the CourseLiveBean type.
 */
package com.obvanix.app.account.bean;

import java.util.List;

/**
 * 新版大纲的类
 */
public class OutLineJsonBean {

    public List<OutlineRecordBean>  recording;   //正在直播的课程

    public List<OutlineType1Bean> class_tags; //课程分类标签

    public List<CourseLiveBean>  videos; //听课视频

    public List<CourseLiveBean>  rooms; //听课视频

    public List<ChaptersBean> chapters;
}
