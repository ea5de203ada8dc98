/*
 * Holds one boolean save flag that the setter writes and isSave reads; it defaults to false.
 */
package com.obvanix.app.account.question.event;

public class AnswerSaveEvent {
    private boolean isSave;

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean isSave) {
        this.isSave = isSave;
    }
}
