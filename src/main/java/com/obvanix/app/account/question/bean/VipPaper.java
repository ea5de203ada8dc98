/*
 * Gson record of one paper listing: id, name, float difficulty and int exam duration; VipPaperPage
 * maps these by string key.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

public class VipPaper {

    @SerializedName(value="id")
    public String paperId;

    @SerializedName(value="name")
    public String paperName;

    @SerializedName(value="difficulty")
    public float paperDifficulty;

    @SerializedName(value="exam_duration")
    public int examDuration;

}
