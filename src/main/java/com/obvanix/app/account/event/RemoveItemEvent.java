/*
 * Carries one paper id in a public field set at construction.
 */
package com.obvanix.app.account.event;

public class RemoveItemEvent {
    public String paperId;

    public RemoveItemEvent(String paperId) {
        this.paperId = paperId;
    }
}
