package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Posted when a download list is loaded: how many items it has and which list.
 */
public class PositionEvent implements Serializable {
    public int initNum;
    public String downType;

    public PositionEvent(int initNum, String downType) {
        this.initNum = initNum;
        this.downType = downType;
    }
}
