/*
 * Describes one comment list entry: content, tags and score, the course and source it refers to,
 * and author and teacher details. It also carries anonymity and VIP flags and an H5 address. Most
 * codes are strings such as "1" and "2", while is_vod is an int, so compare each with a matching
 * type.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class CommentItemBean {

    public String id;
    public String content;
    public String tag;
    public String avatar_url;
    public int is_vod;  //'来源类型，1直播课，2录播课',
    public String content_app;
    public String content_teacher;
    public String course_id;
    public String course_title;
    public String create_time;
    public String is_anonymous; //'是否是匿名评价,1是，2否',
    public String is_vip;  //'是否是vip
    public String nickname;
    public String source_id; //评论类型，1课程评论，2知识点id
    public String source_type; //评论类型，1课程评论，2知识点
    public String source_name; //名称
    public String subject_id;
    public String teacher_id; //老师id，逗号分割
    public String teacher_nickname;
    public String teacher_type; //老师评论标记，1有，2没有
    public String user_id;
    public float totalScore;
    public List<String> tags;

    public String block_h5_url;
}
