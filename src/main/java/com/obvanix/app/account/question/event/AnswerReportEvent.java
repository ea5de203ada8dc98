/*
 * Carries one detail string for the 交卷 message, given at construction; the field is public and
 * reassignable.
 */
package com.obvanix.app.account.question.event;

/**
 * 交卷
 */
public class AnswerReportEvent {
    public String detailJsonStr;
    public AnswerReportEvent(String json) {
        detailJsonStr = json;
    }
}
