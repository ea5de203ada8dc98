package com.obvanix.app.account.bean;

/**
 * Posted to turn the question pager to a page; a null paper id means the current paper.
 */
public class ViewPageIndex {
    public String paperId;
    public int index;

    public ViewPageIndex(String paperId, int index) {
        this.paperId = paperId;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
