package com.obvanix.app.account.bean;

/**
 * A page of replays and how many there are.
 */
public class PlayBack<T> extends GsonObject<T> {
    public int total;
}
