/*
 * Holds one ranking row read-only through getters; rank is an int but right_score is a string, so
 * sorting by score needs parsing, and unset fields stay null or 0.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A user in the ranking of a mock exam.
 */
public class ExamReportRankBean implements Serializable {

    private int rank;
    private String user_id;
    private String user_nickname;
    private String user_avatar_url;
    private String right_score;

    public int getRank() {
        return rank;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public String getRight_score() {
        return right_score;
    }
}
