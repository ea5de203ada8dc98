/*
 * Describes one teacher-focused comment entry: content, tags, total score, course and source
 * class, author, teacher id and name, anonymity and VIP flags, and an H5 address. It has most of
 * CommentItemBean's fields but no single tag string.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class CommentTeaItemBean {
    public String id;
    public String content;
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
    public String source_id; //评论来源class_id
    public String source_type;
    public String source_name; //名称
    public String teacher_nickname;
    public String teacher_type; //老师评论标记，1有，2没有
    public String user_id;
    public float totalScore;
    public List<String> tags;

    public String teacher_id; //老师id

    public String block_h5_url;
    public String subject_id;
}
