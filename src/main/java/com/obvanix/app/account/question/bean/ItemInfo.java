/*
 * Serializable Gson model of one small question: its text, options, answers, analysis, scores,
 * exam points, section and material, plus the paper name and id. Fields without @SerializedName,
 * such as page, isNoClick and easyErrorInfo, are matched by their Java names, so they hold values
 * only when code sets them or the JSON carries those exact keys.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemInfo implements Serializable
{
	/**
	 * Initialised to an empty string, so a response without id still leaves a non-null value,
	 * because Gson builds the object through the no-arg constructor.
	 */
	@SerializedName(value="id")
	public String itemId="";

	@SerializedName(value="number")
	public int itemNumber;

	@SerializedName(value="material_id")
	public String bgId;

	@SerializedName(value="big_id")
	public String parentId;

	@SerializedName(value="short_name")
	public String shortName;

	@SerializedName(value="type")
	public int itemType;

	@SerializedName(value="item_small_type")
	public int itemSmallType;

	@SerializedName(value="content")
	public String itemTitle;
	
	@SerializedName(value="options")
	public List<OptionInfo> optionInfos;
	
	@SerializedName(value="answer")
	public List<String> answers;


	@SerializedName(value="cost_time")
	public int costTime;


	@SerializedName(value="is_anlyze")
	public boolean isAnlyze;
	
	@SerializedName(value="text_analysis")
	public String responseDecrible;

	@SerializedName(value="video_id")
	public String videoID;

	@SerializedName(value="video_show")
	public int videoShow=0;


	@SerializedName(value="text_analysis_pics")
	public String[] textAnalysisPics;
	
	/**
	 * Stays 5.0f when the JSON has no difficult_rate key, and videoShow likewise stays 0.
	 */
	@SerializedName(value="difficult_rate")
	public float difficultRate=5.0f;
	
	@SerializedName(value="points")
	public List<ExamPoint> points;

	@SerializedName(value="score")
	public float itemScore;

	@SerializedName(value="error_score")
	public float errorScore;
	
	@SerializedName(value="error_score_type")
	public float errorScoreType;
	
	@SerializedName(value="bg_content")
	public BackgroudText bgContent;
	
	@SerializedName(value="content_pics")
	public String[] contentPics;
	
	@SerializedName(value="is_answers")
	public boolean isAnswers;

	@SerializedName(value="is_ok_answer")
	public boolean isOkAnswer;

	@SerializedName(value="subjective_answer")
	public String zhuAnswer;

	@SerializedName(value="point_id")
	public String pointId;

	public boolean isNoTest;
	
	public boolean isDecide;
	
	public int page;
	
	public boolean isCheckArea;
	
	public boolean isNoClick;

	public QuestionStatInfo easyErrorInfo;

	@SerializedName(value="paper_name")
	public String paperName;

	@SerializedName(value="paper_id")
	public String paperId;
	
	@SerializedName(value="section_info")
	public SectionInfo sectionInfo;

	@SerializedName(value="is_ana_btn")
	public boolean isAnaBtn;

	public  ItemInfo(){}
}
