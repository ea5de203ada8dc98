/*
 * No state at all; the class acts purely as a signal type.
 */
package com.obvanix.app.account.event;

public class QueSaveEvent {
    public QueSaveEvent() {
    }
}
