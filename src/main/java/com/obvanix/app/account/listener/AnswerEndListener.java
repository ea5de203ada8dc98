/*
 * Callbacks that pass a boolean submit-state flag and supply answer strings.
 */
package com.obvanix.app.account.listener;

import java.util.List;

public interface AnswerEndListener {
	public void updateSubmitState(boolean showSubmit);

	List<String> getAnswers();

}
