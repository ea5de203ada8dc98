package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * What a share sends: title, text, link and picture URL (the picture may be null).
 */
public class ShareBean implements Serializable {
    public String title;
    public String content;
    public String url;
    public String image;

    public ShareBean() {
    }

    public ShareBean(String title, String content, String url, String image) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }
}
