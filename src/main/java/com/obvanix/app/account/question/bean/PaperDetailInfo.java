/*
 * Serializable Gson root of a paper response: the PaperInfo, submission info, per-question stats
 * and submitted answers keyed by string, answer infos, knowledge lists and the point tree, plus
 * paging and extension blocks. The constructor creates listItemInfos as an empty list, so when the
 * JSON omits it, code can add items after parsing without a null check.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaperDetailInfo implements Serializable
{
	@SerializedName(value="paper_info")
	public PaperInfo paperInfo;

	public String exam_begin_time;//开始时间 模考用
	public String exam_end_time;//结束时间 模考用
	@SerializedName(value="submit_info")
	public SubmitInfo submitnfo;

	public HomeWorkInfo homework_ext;

	@SerializedName(value="stat_info")
	public Map<String, QuestionStatInfo> statInfo;

	@SerializedName(value="submit_detail")
	public Map<String, SubmitDetailBean> submitDetail;

	@SerializedName(value="answer_infos")
	public List<AnswerInfo> answerInfos;

	@SerializedName(value="knowledge_list")
	public List<List<KnowledgeInfo>> knowledgeList;

	@SerializedName(value="point_stat")
	public List<ExamPointDetail> pointStatList;

	public List<ItemInfo> listItemInfos;

	public int checkNum;

	public long cur_time;

	public vipClassBean mock_ext;

	public class vipClassBean{
		public String course_id;
	}

	@SerializedName(value="submit_ext")//类型 string 模考内用
	public String submitExt;

	public int allPage;
	public int startIndex;
	public int startNum;

	public PractiseExt practise_ext;//刷题内用

	public PaperDetailInfo(){
		listItemInfos = new ArrayList<>();
	}

}
