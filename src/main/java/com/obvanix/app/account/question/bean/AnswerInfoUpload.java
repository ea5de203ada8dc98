/*
 * Serializable Gson body for uploading one answer, keyed by small_id, with its answer text, status
 * code and duration.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerInfoUpload implements Serializable {

    @SerializedName(value="small_id")
    public String mSmallId;


    @SerializedName(value="answer")
    public String answer;

    @SerializedName(value="answer_status")
    public int answertatus;

    @SerializedName(value="duration")
    public long duration;

}
