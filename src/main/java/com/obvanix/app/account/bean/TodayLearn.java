package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * What the user learnt today (counts and total seconds).
 */
public class TodayLearn implements Serializable {
    public int total;
    public int live_count;
    public int vod_count;
    public int chapter_count;
    public int recording_count;
    public int question_count;
}
