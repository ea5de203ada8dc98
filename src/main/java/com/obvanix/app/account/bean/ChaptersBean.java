package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A chapter lesson in a course outline.
 */
public class ChaptersBean implements Serializable {
    public String name;
    public String teacher_user_nickname;
    public int video_duration;
}
