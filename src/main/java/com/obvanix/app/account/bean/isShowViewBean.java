package com.obvanix.app.account.bean;

/**
 * Posted while the study panel slides: whether the exam view shows, and how far the panel is open (0 to 1).
 */
public class isShowViewBean {
    public boolean turnExamine;
    public float offset;

    public isShowViewBean(boolean turnExamine) {
        this.turnExamine = turnExamine;
    }

    public isShowViewBean(boolean turnExamine, float offset) {
        this.turnExamine = turnExamine;
        this.offset = offset;
    }

    public boolean isTurnExamine() {
        return turnExamine;
    }
}
