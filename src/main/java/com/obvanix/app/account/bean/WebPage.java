package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A lecture page to save for offline reading: its URL, title and the chapter id when known.
 */
public class WebPage implements Serializable {
    public String url;
    public String title;
    public String id;

    public WebPage(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public WebPage(String url, String title, String id) {
        this(url, title);
        this.id = id;
    }
}
