/*
 * Serializable Gson description of a paper: id, type, title, score, duration, difficulty and
 * counts of materials, small questions and sections, along with the question and section lists and
 * a map of materials keyed by string.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PaperInfo implements Serializable
{

	@SerializedName(value="id")
	public String paperId;

	@SerializedName(value="type")
	public int paperType;

	@SerializedName(value="name")
	public String paperTitle;

	@SerializedName(value="score")
	public long paperScore;

	@SerializedName(value="exam_duration")
	public long examDuration;

	@SerializedName(value="difficulty")
	public String difficulty;

	@SerializedName(value="material_cnt")
	public int materialCnt;

	/**
	 * small_cnt maps to questionCnt and big_cnt to sectionCnt, the same small_cnt key SectionInfo
	 * reads for its own count.
	 */
	@SerializedName(value="small_cnt")
	public int questionCnt;

	@SerializedName(value="big_cnt")
	public int sectionCnt;

	/** Points of the questions a teacher marks by hand; the answer report adds them to the score. */
	public float subjective_score;

	@SerializedName(value="small_questions")
	public List<ItemInfo> itemInfos;

	@SerializedName(value="big_questions")
	public List<SectionInfo> sectionInfos;

	@SerializedName(value="materials")
	public Map<String, BackgroudText> bgTextInfoList;

}
