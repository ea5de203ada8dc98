/*
 * Serializable Gson record of one submitted answer, keyed by small_id, with answer text, duration
 * and status; PaperDetailInfo maps these by string key.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitDetailBean implements Serializable {

    @SerializedName("answer")
    public String answer;

    @SerializedName("answer_duration")
    public long answer_duration;

    @SerializedName("answer_status")
    public int answer_status;

    @SerializedName("small_id")
    public String small_id;
}
