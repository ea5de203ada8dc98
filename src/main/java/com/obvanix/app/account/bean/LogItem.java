/*
 * Single log entry stamped with System.currentTimeMillis() when it is built. The num counter
 * starts at 1 so repeats can be counted upward.
 */
package com.obvanix.app.account.bean;

public class LogItem {
    public String tag; // TAG
    public String level; // 等级
    public long time; // 时间
    public String msg; // 消息
    public LogContent data; // 数据
    public int num = 1;  //重复次数

    /**
     * Sets level to "info" by default and leaves msg null.
     */
    public LogItem(String tag, LogContent data) {
        this.tag = tag;
        this.level = "info";
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    public LogItem(String tag, String level, String msg, LogContent data) {
        this.tag = tag;
        this.level = level;
        this.msg = msg;
        this.data = data;
        this.time = System.currentTimeMillis();
    }
}
