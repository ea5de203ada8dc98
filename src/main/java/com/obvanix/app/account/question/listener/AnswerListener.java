package com.obvanix.app.account.question.listener;

import com.obvanix.app.account.question.bean.AnswerInfo;

import java.util.List;

/**
 * What an answer area asks of the question it belongs to: the answers chosen so far, the answer once it is
 * complete, and whether the submit button should be enabled.
 */
public interface AnswerListener {
    List<String> getAnswers();

    void answerEnd(AnswerInfo answerInfo);

    void updateSubmitState(boolean showSubmit);
}
