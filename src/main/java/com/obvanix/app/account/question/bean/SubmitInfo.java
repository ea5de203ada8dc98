/*
 * Serializable Gson summary of one submission: its ids, submit time, finish flag, right and
 * finished counts, right score, duration, paper name and the id of the last question answered.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitInfo implements Serializable
{
	/**
	 * This itemId and lastSmallId are both initialised, so a response without id or last_small_id
	 * still leaves a non-null string.
	 */
	@SerializedName(value="id")
	public String itemId="";
	@SerializedName(value="paper_id")
	public String paperId;
	@SerializedName(value="user_id")
	public String userd;
	@SerializedName(value="subject_id")
	public String subjectd;

	@SerializedName(value="submit_time")
	public long submit_time;

	@SerializedName(value="is_finish")
	public int isfinish;
	
	@SerializedName(value="right_cnt")
	public int rightCnt;

	@SerializedName(value="question_cnt")
	public int questionCnt;


	@SerializedName(value="finish_cnt")
	public int finishCnt;
	
	@SerializedName(value="right_score")
	public float rightScore;
	@SerializedName(value="answer_duration")
	public long answerDuration;

	@SerializedName(value="paper_name")
	public String paperName;


	@SerializedName(value="last_small_id")
	public String lastSmallId = "";//上次作答最后一道题的id


	public String mock_id;//生成取报告id 模考用
	public String type;//商品类型
}
