/*
 * A Gson-mapped chapter node that forms a tree through children. parent is a back-link that no
 * shown code sets, so isLastChild answers false unless a caller links the nodes. The constructor
 * fills only the fields that WordUtil.transformateBack has for replay entries. WordUtil reads the
 * buy flags, counts and URLs when it builds download rows and beans.
 */
package com.obvanix.app.account.download;

import com.obvanix.app.account.bean.GenseeInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownLoadChapterInfo implements Serializable
{
    @SerializedName("id")
    public String chapterId;
    
    @SerializedName("name")
    public String name;
    
    @SerializedName("lecture_download_url")
    public String lectureDownloadUrl;
    
    @SerializedName("lecture_url")
    public String lectureUrl;
    
    @SerializedName("video_id")
    public String videoId;

    @SerializedName("extras_data")
    public GenseeInfo extras_data;
    /**
     * WordUtil treats a lecture as needing purchase only when this flag and needBuyPPT are both 1.
     */
    @SerializedName("lecture_buy_btn")
    public int viewBuyBntPPT;
    @SerializedName("lecture_need_buy")
    public int needBuyPPT;

    /**
     * needBuy counts in WordUtil only while this button flag is 1. Otherwise WordUtil records 0.
     */
    @SerializedName("video_buy_btn")
    public int viewBuyBnt;
    @SerializedName("video_need_buy")
    public int needBuy;//1 需要购买 0不需要

    @SerializedName("children")
    public List<DownLoadChapterInfo> children = new ArrayList<DownLoadChapterInfo>();

    /**
     * Defaults to 1 when the constructor is used. WordUtil copies it into each converted bean.
     */
    @SerializedName("level")
    public int level = 1;

    @SerializedName("source_type")
    public int source_type;

    /**
     * The constructor stores its time argument here. For replays this is the room duration.
     */
    @SerializedName("video_duration_sum")
    public long video_duration_sum;

    @SerializedName("learn_video_duration")
    public long learn_video_duration;

    @SerializedName("video_size")
    public String video_size;

    @SerializedName("lecture_size")
    public String lecture_size;

    @SerializedName("lecture_watch_count")
    public int lecture_watch_count;

    @SerializedName("lecture_num_count")
    public int lecture_num_count;

    @SerializedName("lecture_user_count")
    public int lecture_user_count;

    @SerializedName("video_watch_count")
    public long video_watch_count;

    @SerializedName("video_user_count")
    public long video_user_count;

    @SerializedName("learn_lecture_total_count")
    public int learn_lecture_total_count;

    @SerializedName("course_id")
    public String course_id;

    public DownLoadChapterInfo parent;
    

    /**
     * Fields not listed here keep their defaults. For example, level stays 1, the buy flags stay 0
     * and children stays an empty list.
     */
    public DownLoadChapterInfo(String course_id,long time, String chapterId, String name, String lectureDownloadUrl, String lectureUrl,String videoId,GenseeInfo extras_data,int source_type,String video_size)
    {
        super();
        this.course_id = course_id;
        this.chapterId = chapterId;
        this.name = name;
        this.lectureDownloadUrl = lectureDownloadUrl;
        this.lectureUrl = lectureUrl;
        this.videoId = videoId;
        this.extras_data = extras_data;
        this.source_type = source_type;
        this.video_duration_sum = time;
        this.video_size = video_size;
    }
    
    /**
     * Returns true only for a non-null, non-empty children list.
     */
    public boolean hasChild() {
        if (children == null) {
            return false;
        } else if (children.size() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * indexOf relies on equals, which this class does not override, so the match is by identity.
     * For example, a node at index 2 among its parent's 3 children returns true. A node missing
     * from the list gets -1 and returns false.
     */
    public boolean isLastChild() {
        if (parent == null) {
            return false;
        }
        List<DownLoadChapterInfo> parentChapterInfos = parent.children;
        if (parentChapterInfos.size() > 0) {
            if (parentChapterInfos.indexOf(this) == (parentChapterInfos.size() - 1)) {
                return true;
            }
        }
        return false;
    }

}
