/*
 * Wraps the number of announcements, bound to the JSON key "count" by Gson's SerializedName.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnounceCount implements Serializable {

    @SerializedName("count")
    public int count; //公告数量

}
