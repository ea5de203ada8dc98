/*
 * Gson-mapped, Serializable holder for a single submit_id value read from JSON.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnswerReTurn implements Serializable{

    @SerializedName(value="submit_id")
    public String submit_id;


}
