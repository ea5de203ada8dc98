/*
 * Callbacks for a paper's outcomes (empty, creating, failed, succeeded), for adding answer info,
 * and getters for the id and type.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;

public interface PaperListener {
	void paperEmpty(String type);
	void startCreatePaper(String paperId, String type);
	void paperFail(String type);
	void paperSuccess(PaperDetailInfo info);
	void addAnswerInfo(SubmitDetailBean submitDetailBean, String[]array);
	String initPaperId();
	int getPaperType();
}
