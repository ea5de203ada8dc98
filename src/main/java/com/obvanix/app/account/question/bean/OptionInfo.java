/*
 * Serializable Gson option of a question: key and content come from JSON, while the answer,
 * selection and button state fields have no JSON name.
 */
package com.obvanix.app.account.question.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionInfo implements Serializable
{

	@SerializedName(value="key")
	public String optionId;
	
	@SerializedName(value="content")
	public String optionContain;
	
	public boolean isAnswer;
	
	public boolean isSelect;
	
	public int answerState;
	
	public boolean isAnaBtn;
	
	public int btnState;
	
}
