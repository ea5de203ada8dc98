/*
 * Gson wrapper that maps the JSON "list" array to MedalInfo objects. The field stays null when
 * that key is absent.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MedalListBean implements Serializable {

    @SerializedName("list")
    public List<MedalInfo> list;

    public MedalListBean() {

    }
}
