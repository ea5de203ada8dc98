/*
 * Carries the id of the paper to delete as a public string.
 */
package com.obvanix.app.account.question.event;

/**
 * 删除试卷
 */
public class RemoveItemEvent {
    public String paperId;

    public RemoveItemEvent(String paperId) {
        this.paperId = paperId;
    }
}
