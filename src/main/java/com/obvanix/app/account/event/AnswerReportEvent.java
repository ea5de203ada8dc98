/*
 * Carries one detail string in a public field that the constructor sets.
 */
package com.obvanix.app.account.event;

public class AnswerReportEvent {
    public String detailJsonStr;

    public AnswerReportEvent(String detailJsonStr) {
        this.detailJsonStr = detailJsonStr;
    }
}
