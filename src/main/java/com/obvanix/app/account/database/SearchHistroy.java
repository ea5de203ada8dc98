package com.obvanix.app.account.database;

/**
 * One search keyword (table SEARCH_HISTROY); the keyword is the key.
 */
public class SearchHistroy {

    public String record;

    public SearchHistroy(String record) {
        this.record = record;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
