/*
 * Gson page result made of BackLiveInfo items, a total count and learn_stat statistics, each bound
 * to an explicit serialized name.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyVipLiveInfo implements Serializable {
    @SerializedName("list")
    public List<BackLiveInfo> list;
    @SerializedName("total")
    public int total;
    @SerializedName("learn_stat")
    public MyVipDataBean learn_stat;
}
