/*
 * Summarises a chapter group: lecture and video totals against the learned amounts, plus the last
 * video and last lecture Chapter learned.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class ChapterHead implements Serializable {

    public int id;
    public String name;
    public int lecture_num_count;
    public int learn_lecture_total_count;
    public long video_duration_sum;
    public long learn_video_total_duration;
    public Chapter learn_video_last;
    public Chapter learn_lecture_last;
}
