package com.obvanix.app.account.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable, Comparable<Chapter>,Cloneable{

    public Chapter(String id) {
        this.id = id;
    }

    public Chapter() {

    }

    //=========================以下内容注意不能改=========================

    public String id; //必传参数

    public String course_id;

    public String class_id;

    public String subject_id;

    public String name;

    public int num; //题目数量

    public int video_user_count; //视频参与人数

    public long video_duration; //视频时间 单位：毫秒

    public long video_duration_sum;
    public long learn_video_duration; //视频观看总时长
    public int video_watch_count; //视频参与人数

    public int lecture_user_count; //讲义参与人数
    public int lecture_watch_count; // lecture views, added to lecture_user_count for "N人在学"


    public String lecture_pdf_url; //讲义pdf的id

    public String lecture_pdf_favorite; //讲义内容收藏的id

    public String lecture_html_favorite; //讲义内容收藏的id

    public String lecture_url; //讲义view的url

    public String lecture_download_url; //讲义可下载的本地地址

    public float lecture_download_size;

    public int height; //题目列表的高度

    public String teacher_user_id; //老师相关
    public String teacher_user_nickname;


    public String video_size;

    public List<List<KnowLedge>> knowledge_list; //本知识点的知识点信息


    public String video_id;

    public String join_time;
    public String homework_unfinish_submit_id = ""; // the homework's open submission, "" when none
    public int homework_finish_cnt; // how often the chapter's homework was handed in

    public int learn_lecture_total_count; //学过的总讲义数目

    public boolean learn_lecture_understand; //已懂讲义包括子类

    public int video_need_buy; //是否需要购买 1不需要 2需要

    public int lecture_need_buy; //是否需要购买 1不需要 2需要

    public int video_play_btn = 1; //1可播放 2播放按钮灰显

    public int video_buy_btn; //0小锁1购买

    public int lecture_play_btn; //同上;

    public int lecture_buy_btn; //同上

    public int lecture_num_count; //图片讲义数量，用于详情

    public int favorited; // 1 when the user has the chapter in the favourites, else 0

    public int homework_question_cnt; // questions of the chapter's homework, 0 when it has none




    public boolean isLastLean; //上次学习的标志

    //=========================下面固定初始化值=========================

    public String down_url; //存储本地请求地址的id

    public int index = -1; //索引要求唯一 从1开始

    public Chapter frontChapter; //上一章节

    public Chapter nextChapter; //下一章节

    public Chapter parentChapter; //父节点

    public boolean bExpand; //是否展开

    public boolean bHasLBrother; //左边是否有兄弟线

    public boolean isHaveTree = true; //是否建立过树型结构

    public int level = 1;

    public boolean isNew; //是否是最新

    public int source_type; //1为加密2为非加密3为flv

    public List<Chapter> children = new ArrayList<>();

    /**
     * Orders by level first, then by id parsed as a long. Ids must be numeric strings, or
     * NumberFormatException is thrown. Example: level 1 id "20" sorts before level 2 id "3".
     */
    @Override
    public int compareTo(@NonNull Chapter o) {
        if (this.level > o.level) {
            return 1;
        } else if (this.level < o.level) {
            return -1;
        } else {
            if (Long.valueOf(id) > Long.valueOf(o.id)) {
                return 1;
            } else if (Long.valueOf(id) < Long.valueOf(o.id)) {
                return -1;
            } else {
                return 0;
            }
        }

    }

    /**
     * A null list and an empty list both count as having no child.
     */
    public boolean hasChild() {
        if (children == null) {
            return false;
        }
        return children.size() > 0;
    }

    /**
     * indexOf uses the id-based equals, so the first sibling with this id decides. A chapter with
     * no parent is never the last child.
     */
    public boolean isLastChild() {
        if (parentChapter == null) {
            return false;
        }
        List<Chapter> childList = parentChapter.children;
        if (childList.size() > 0 && childList.indexOf(this) == childList.size() - 1) {
            return true;
        }
        return false;
    }


    /**
     * Equal when the ids match. This chapter's id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Chapter) {
            return id.equals(((Chapter)obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Shallow copy: the clone shares children, parent and neighbour references with the original.
     * Returns null only if cloning throws, which Cloneable prevents here.
     */
    @Override
    public Chapter clone() {
        Chapter o = null;
        try {
            o = (Chapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
