package com.obvanix.app.account.webpagesave;

/**
 * Posted on the EventBus by handout downloads: type 3 when a record is added or removed, 4 on
 * progress, 5 when a download stops or finishes; url names the handout ("" for all).
 */
public class WebpageEvent {

    public int type;
    public String url;

    public WebpageEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
