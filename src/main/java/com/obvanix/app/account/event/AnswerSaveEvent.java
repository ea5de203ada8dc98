/*
 * Holds a single boolean flag, which stays false until setSave changes it.
 */
package com.obvanix.app.account.event;

public class AnswerSaveEvent {
    private boolean isSave;

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }
}
