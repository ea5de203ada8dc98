/*
 * Serializable Gson pair of error and favorite counts, embedded in QueCollectBean as stat_info.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatInfo implements Serializable {

    @SerializedName(value="error_cnt")
    public int error_cnt;

    @SerializedName(value="favorite_cnt")
    public int favorite_cnt;
}
