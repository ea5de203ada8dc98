package com.obvanix.app.account.bean;

import java.util.HashMap;

/**
 * A page of private messages and the users they come from, by user id.
 */
public class PrivateMessageInfo<T> extends GsonObject<T> {
    public HashMap<String, UserInfo> users;
}
