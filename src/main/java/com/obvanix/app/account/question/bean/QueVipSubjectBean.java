/*
 * Gson record of an id and name with its SubjectBean list under subject_info, plus an isSelect
 * flag that has no JSON name.
 */
package com.obvanix.app.account.question.bean;

import com.obvanix.app.account.bean.SubjectBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueVipSubjectBean {

    @SerializedName(value="id")
    public String id;
    @SerializedName(value="name")
    public String name;
    @SerializedName(value="subject_info")
    public List<SubjectBean> subject_info;


    public boolean isSelect;
}
