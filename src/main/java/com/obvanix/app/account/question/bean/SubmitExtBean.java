/*
 * Plain holder of gen_time, subject_id and need_small_ids strings, each read from the JSON name it
 * matches.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

public class SubmitExtBean {

    public String gen_time;
    public String subject_id;
    @SerializedName("need_small_ids")
    public String need_small_ids;



}
