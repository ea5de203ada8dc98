/*
 * Carries a single night-mode flag, which is false until setNightMode is called.
 */
package com.obvanix.app.account.question.event;

public class NightModeEvent {

    private boolean isNightMode;

    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }

    public boolean getNightMode() {
        return isNightMode;
    }

}
