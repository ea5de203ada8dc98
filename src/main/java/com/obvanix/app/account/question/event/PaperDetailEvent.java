package com.obvanix.app.account.question.event;

/**
 * Carries a paper's detail JSON to the screen that shows it.
 */
public class PaperDetailEvent {
    public String json;

    public PaperDetailEvent(String json) {
        this.json = json;
    }
}
