/*
 * Mutable holder for one AnswerInfo, read and replaced through its getter and setter; null until
 * set.
 */
package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.AnswerInfo;

public class AnswerEvent {
    private AnswerInfo answerInfo;

    public AnswerInfo getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerInfo answerInfo) {
        this.answerInfo = answerInfo;
    }
}
