/*
 * Holds one paper submission record that Gson fills from JSON. Each field is read from the
 * snake_case key named in its SerializedName annotation. The class is Serializable, so a record
 * can be passed through Java serialization.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionHistoryBean implements Serializable {
	@SerializedName("id")
	public String id;
	@SerializedName("user_id")
	public String user_id;
	@SerializedName("subject_id")
	public String subject_id;
	@SerializedName("paper_id")
	public String paper_id;
	@SerializedName("paper_name")
	public String paper_name;
	/**
	 * is_finish arrives as an int flag. Like the other primitive fields, it stays 0 when its key
	 * is absent from the JSON.
	 */
	@SerializedName("is_finish")
	public int is_finish;
	@SerializedName("submit_time")
	public long submit_time;
	@SerializedName("answer_duration")
	public long answer_duration;
	@SerializedName("last_small_id")
	public String last_small_id;
	@SerializedName("question_cnt")
	public int question_cnt;
	@SerializedName("finish_cnt")
	public int finish_cnt;
	@SerializedName("right_cnt")
	public int right_cnt;
	@SerializedName("right_score")
	public float right_score;

}
