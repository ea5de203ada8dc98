/*
 * Event object carrying a single int, which stays zero when built with the no-argument
 * constructor.
 */
package com.obvanix.app.account.event;

public class CheckNumEvent {
    public int checkNum;

    public CheckNumEvent(int checkNum) {
        this.checkNum = checkNum;
    }

    public CheckNumEvent() {
    }
}
