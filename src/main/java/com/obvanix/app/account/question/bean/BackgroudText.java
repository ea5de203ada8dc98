/*
 * Serializable Gson record of shared material: id, name, content text and an array of picture
 * strings from content_pics, referenced by ItemInfo and PaperInfo.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackgroudText implements Serializable
{

    @SerializedName(value="id")
    public String bgId;

    @SerializedName(value="name")
    public String name;

    @SerializedName(value="content")
    public String bgTextContent;


    @SerializedName(value="content_pics")
    public String[] bgContentPics;

}
