/*
 * Carries one answer submission: the question id (sent as small_id), the answer text, time spent
 * and a status code. The status field is named answertatus in Java but bound to the key
 * answer_status.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerInfoUpload implements Serializable {

    @SerializedName("small_id")
    public String mSmallId;

    @SerializedName("answer")
    public String answer;

    @SerializedName("duration")
    public long duration; //毫秒

    @SerializedName("answer_status")
    public int answertatus;  //答题状态 1表示已全部答对 2表示未作答过 3表示答错 4表示有部分答对


}
