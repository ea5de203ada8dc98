/*
 * Holds the title, text, link and picture URL for sharing an insurance; no constructor or setter
 * here sets them, so callers only read them.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The share texts of an insurance.
 */
public class InsurnaceShareBean implements Serializable {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
