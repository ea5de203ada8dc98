package com.obvanix.app.account.database;

/**
 * The last scroll offset or PDF page of a lecture (table PPTWEB_POSITION), keyed by its URL.
 */
public class PPTWebPosition {

    public String url;
    public int position;

    public PPTWebPosition(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
