/*
 * Gson-mapped button description. The JSON keys name, type and icon_url go to fields with
 * different names, while id maps under its own name.
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 美题讲堂答案解析的按钮
 * */
public class MeiTiButtonBean implements Serializable {

    @SerializedName("name")
    public String secondButtonName; //右边的第二个按钮名称
    @SerializedName("type")
    public int secondButtonType; //右边的第二个按钮的类型，1-去激活，2-继续辅导
    @SerializedName("icon_url")
    public String iconUrl; //右边的第二个按钮的icon
    public String id; //H5地址

    public MeiTiButtonBean() {

    }

}
