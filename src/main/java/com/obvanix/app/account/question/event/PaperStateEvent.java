/*
 * Carries the open (true) or closed (false) paper state as a public boolean.
 */
package com.obvanix.app.account.question.event;

/**
 * 答题中的开卷、闭卷状态
 */
public class PaperStateEvent {
    public boolean isOpen;

    public PaperStateEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
