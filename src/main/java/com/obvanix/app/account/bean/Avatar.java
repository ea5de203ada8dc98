package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The URL of an uploaded avatar.
 */
public class Avatar implements Serializable {
    public String avatar_url;
}
