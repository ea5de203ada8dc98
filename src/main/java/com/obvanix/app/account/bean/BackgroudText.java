/*
 * Holds one background text card: id (key id), name, text content (key content) and picture
 * addresses as an array (key content_pics).
 */
package com.obvanix.app.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
*  答题背景卡文字信息
* */
public class BackgroudText implements Serializable {

    @SerializedName("id")
    public String bgId;

    @SerializedName("name")
    public String name;

    @SerializedName("content")
    public String bgTextContent;

    @SerializedName("content_pics")
    public String[] bgContentPics;

}
