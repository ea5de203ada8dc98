package com.obvanix.app.account.bean;

/**
 * A list answer with the share texts of the page.
 */
public class GsonShareInfoObject<T> extends GsonObject<T> {
    public ShareBean share_info;
}
