package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Where a log entry comes from and its text.
 */
public class LogContent implements Serializable {
    public String from;
    public String content;

    public LogContent(String from, String content) {
        this.from = from;
        this.content = content;
    }
}
