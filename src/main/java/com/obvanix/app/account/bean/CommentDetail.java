/*
 * Holds one comment: an overall score, separate courseware and teacher scores, texts and tags, an
 * anonymity flag, the author and the creation time. Scores are strings, so parse them before
 * comparing.
 */
package com.obvanix.app.account.bean;

public class CommentDetail {
    // 备注：app为课件评分，teacher为老师评分，已兼容小程序

    public String id;
    public String score; //总评
    public String content;
    public String avatar_url;
    public int is_anonymous;
    public String content_app; //课件评语
    public String content_teacher; //老师评语
    public String tag_app; //课件标签
    public String tag_teacher; //老师标签
    public String nickname; //匿名处理字段
    public String user_id;
    public String create_time;
    public String score_app; //课件评分
    public String score_teacher; //老师评分
    public String tag;

}
