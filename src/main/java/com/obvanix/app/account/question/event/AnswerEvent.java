/*
 * Mutable message object that holds one AnswerInfo; the field stays null until setAnswerInfo is
 * called.
 */
package com.obvanix.app.account.question.event;

import com.obvanix.app.account.question.bean.AnswerInfo;

public class AnswerEvent {
    private AnswerInfo answerInfo;

    public AnswerInfo getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerInfo answerInfo) {
        this.answerInfo = answerInfo;
    }
}
