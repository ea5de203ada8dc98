/*
 * Serializable Gson tree node nested through children, carrying error and favorite counts in a
 * StatInfo and an isOpen expansion flag with no JSON name.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueCollectBean implements Serializable{

    @SerializedName(value="id")
    public String id;
    @SerializedName(value="name")
    public String name;
    @SerializedName(value="children")
    public List<QueCollectBean> children;
    @SerializedName(value="stat_info")
    public StatInfo stat_info;

    public boolean isOpen;
}
