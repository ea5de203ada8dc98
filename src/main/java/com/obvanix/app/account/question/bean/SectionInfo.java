/*
 * Serializable Gson section: id, name, short name, content text, small-question count and score,
 * plus an isBtnVisable flag with no JSON name.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SectionInfo implements Serializable
{

	@SerializedName(value="id")
	public String sectionId;
		
	@SerializedName(value="name")
	public String sectionName;

	@SerializedName(value="short_name")
	public String shortName;

	@SerializedName(value="content")
	public String sectionCon;

	@SerializedName(value="small_cnt")
	public int small_cnt;

	@SerializedName(value="score")
	public float small_score;

	public boolean isBtnVisable;

}
