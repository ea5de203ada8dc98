/*
 * Plain holder of an id, an int type and an int percent, all public and set together by the
 * constructor.
 */
package com.obvanix.app.account.bean;

/**
 * 讲义状态
 */
public class BookStatus {
    public String id;
    public int type;
    public int percent;

    public BookStatus(String id, int type, int percent) {
        this.id = id;
        this.type = type;
        this.percent = percent;
    }
}
