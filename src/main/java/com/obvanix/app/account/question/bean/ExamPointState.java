/*
 * Serializable Gson answer statistics for one point id: total answered, right count and summed
 * duration, embedded by ExamPointDetail under stat_info.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamPointState implements Serializable {

    @SerializedName(value="id")
    public String pointId;
    @SerializedName(value="total_cnt")
    public int totalCnt;//答题数
    @SerializedName(value="right_cnt")
    public int rightCnt;//正确答题数
    @SerializedName(value="duration_sum")
    public long durationSum;//答题耗时

}
