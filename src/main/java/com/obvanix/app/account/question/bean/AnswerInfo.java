/*
 * Gson-mapped, Serializable record of one question's answer state: chosen answers, checked
 * answers, elapsed test time and question number.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnswerInfo implements Serializable
{

    @SerializedName("is_answers")
    public boolean isAnswers;
    public boolean isCloseJump;
    public boolean isAddMap;
    public boolean isNoTest;
    @SerializedName("question_num")
    public int questionNum;
    @SerializedName("small_id")
    public String questionId;
    @SerializedName("answers")
    public List<String> answers;
    @SerializedName("check_answers")
    public List<String> checkAnswers;
    @SerializedName("test_time")
    public long testTime;
}
