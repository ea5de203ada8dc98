/*
 * Tracks one question's answering state. Gson maps JSON keys such as small_id, question_num and
 * check_answers onto the fields. isNoTest, isAddMap and isCloseJump carry no SerializedName and
 * act as client-side flags.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnswerInfo implements Serializable {


    @SerializedName("small_id")
    public String questionId;

    @SerializedName("question_num")
    public int questionNum;  //题序号

    @SerializedName("test_time")
    public long testTime; //当前作答开始时间

    @SerializedName("answers")
    public List<String> answers; //典型答案

    @SerializedName("is_answers")
    public boolean isAnswers; //是否已答过

    @SerializedName("check_answers")
    public List<String> checkAnswers; //提交的选项

    public boolean isNoTest;


    public boolean isAddMap;//是否加入了数据库
    public boolean isCloseJump;//是否关跳转


}
