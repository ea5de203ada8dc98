/*
 * Serializable Gson model of a fetched answer record: paper info, submission info, per-question
 * stats, and submitted answers keyed by string as AnswerSubmitInfo. Unlike PaperDetailInfo it has
 * no item list or paging fields.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

//获取作答详情
public class PaperSubmitDetailInfo implements Serializable
{
	@SerializedName(value="paper_info")
	public PaperInfo paperInfo;
	
	@SerializedName(value="submit_info")
	public SubmitInfo submitnfo;
	
	@SerializedName(value="stat_info")
	public Map<String, QuestionStatInfo> statInfo;
	
	@SerializedName(value="submit_detail")
	public Map<String, AnswerSubmitInfo> submitDetail;

	@SerializedName(value="point_stat")
	public List<ExamPointDetail> pointStatList;

	public class VipClassInfor{
		public String course_id;
	}

	@SerializedName(value="submit_ext")
	public String submitExt;

	public PractiseExt practise_ext;//刷题内用

	public VipClassInfor mock_ext;
}
