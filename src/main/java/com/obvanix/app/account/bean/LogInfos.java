/*
 * Wraps a list of LogItem entries, set by the constructor or left null by the no-argument one.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class LogInfos {

    public List<LogItem> data_list;

    public LogInfos(List<LogItem> data_list) {
        this.data_list = data_list;
    }

    public LogInfos() {
    }
}
