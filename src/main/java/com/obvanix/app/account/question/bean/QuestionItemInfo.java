/*
 * Serializable, unannotated subset of ItemInfo fields: item and paper ids, page, small type,
 * section and check-area flag.
 */
package com.obvanix.app.account.question.bean;

import java.io.Serializable;

public class QuestionItemInfo implements Serializable
{
	public String itemId;
	
	public String paperId;
	
	public int page;
	
	public int itemSmallType;
	
	public SectionInfo sectionInfo;
	
	public boolean isCheckArea;

}
