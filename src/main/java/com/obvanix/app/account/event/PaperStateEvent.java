/*
 * Carries one public boolean flag, isOpen, which the constructor sets.
 */
package com.obvanix.app.account.event;

public class PaperStateEvent {

    public boolean isOpen;

    public PaperStateEvent(boolean open) {
        isOpen = open;
    }
}
