/*
 * Serializable Gson record of one exam point: id, name and an int frequency; ItemInfo holds a list
 * of these under points.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamPoint implements Serializable
{
    @SerializedName(value="id")
    public String pointId;
    @SerializedName(value="name")
    public String pointDicrible;
    @SerializedName(value="frequency")
    public int pointFrequency;
}
