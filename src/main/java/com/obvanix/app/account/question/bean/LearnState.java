/*
 * Serializable Gson total and finished counts, with an isCommplete int that defaults to 0.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LearnState implements Serializable{

    @SerializedName("total_cnt")
    public int totalCnt;

    @SerializedName("finish_cnt")
    public int finishCnt;

    public int isCommplete = 0;
}
