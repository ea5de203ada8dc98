/*
 * Serializable Gson statistics for one question: the user's submit and error counts, all-user
 * submit and right counts, favorite int, package ids and error option. PaperDetailInfo maps these
 * by string key, and ItemInfo holds one as easyErrorInfo.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionStatInfo implements Serializable {

	@SerializedName(value="user_submit_cnt")
	public int askCnt;

	//快速攻破包ID
	@SerializedName(value="hf_point_package_id")
	public String point_package_id;

	@SerializedName(value="point_show_cnt")
	public String point_cnt;


	@SerializedName(value="is_favorite")
	public int isFavorite;
	
	@SerializedName(value="user_error_cnt")
    public int askErrorCnt;
	
	@SerializedName(value="all_submit_cnt")
    public int allAskCnt;
	
	@SerializedName(value="all_right_cnt")
    public int allAskRightCnt;

	@SerializedName(value="hf_err_package_id")
	public String err_package_id;

	@SerializedName(value="error_option")
	public String errorOption;

}
