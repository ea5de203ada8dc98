/*
 * Pairs a page id with an index; the constructor takes pageId first, then index.
 */
package com.obvanix.app.account.event;

public class ReportIndexEvent {
    public int index;
    public String pageId;
    public ReportIndexEvent(String pageId,int index) {
        this.index = index;
        this.pageId = pageId;
    }
}
