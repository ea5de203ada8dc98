package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A student's comment on a teacher (source tells what was commented on).
 */
public class TeacherCommentBean implements Serializable {
    public String nickname;
    public String avatar_url;
    public float score;
    public String content;
    public int source;
    public String source_name;
    public String create_time;
}
