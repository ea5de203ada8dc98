/*
 * Serializable Gson record of one submitted answer: small_id, answer text, status code and
 * answer_duration; PaperSubmitDetailInfo maps these by string key.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerSubmitInfo implements Serializable {
    @SerializedName(value="small_id")
    public String smallId;


    @SerializedName(value="answer")
    public String answerInfo;

    @SerializedName(value="answer_status")
    public int answerStatus;

    @SerializedName(value="answer_duration")
    public long answerDuration;
}
