/*
 * Holds one exam report read-only: every field is private and has only a getter, so values stay at
 * Java defaults (null, 0, 0f) unless written into the fields directly. The score fields mix types:
 * user_score is a float while paper_score, max_score and avg_score are strings, so comparing the
 * user's score with them needs parsing first.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The report of a mock exam: scores, the user's rank and how scores spread.
 */
public class ExamReportBean implements Serializable {

    private String name;
    private String exam_begin_time;
    private String exam_end_time;
    private String submit_count;
    private String user_submit_id;
    private int user_rank;
    private float user_score;
    private String paper_score;
    private String max_score;
    private String avg_score;
    /**
     * May be null; ScoreStatBean implements Serializable too, which serializing a report with a
     * non-null list requires.
     */
    private List<ScoreStatBean> score_stat;

    public String getName() {
        return name;
    }

    public String getExam_begin_time() {
        return exam_begin_time;
    }

    public String getExam_end_time() {
        return exam_end_time;
    }

    public String getSubmit_count() {
        return submit_count;
    }

    public String getUser_submit_id() {
        return user_submit_id;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public float getUser_score() {
        return user_score;
    }

    public String getPaper_score() {
        return paper_score;
    }

    public String getMax_score() {
        return max_score;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public List<ScoreStatBean> getScore_stat() {
        return score_stat;
    }

    /** How many users scored in one band (key is the band's label). */
    public static class ScoreStatBean implements Serializable {

        private String key;
        private int cnt;

        public String getKey() {
            return key;
        }

        public int getCnt() {
            return cnt;
        }
    }
}
