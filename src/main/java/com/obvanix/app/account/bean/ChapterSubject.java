package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A free course with its share texts, learning totals and the chapter last watched.
 */
public class ChapterSubject implements Serializable {
    public String id;
    public String intro;
    public String cover_url;
    public String share_title;
    public String share_content;
    public String share_url;
    public double course_count;
    public double learn_video_total_duration;
    public ChapterHead learn_video_last;
}
