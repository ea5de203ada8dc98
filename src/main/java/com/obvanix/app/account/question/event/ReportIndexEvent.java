/*
 * Pairs a page id with an int index; the constructor takes them as (pageId, index).
 */
package com.obvanix.app.account.question.event;

public class ReportIndexEvent {

    public String pageId;
    public int index;

    public ReportIndexEvent(String pageId, int index) {
        this.index = index;
        this.pageId = pageId;
    }
}
