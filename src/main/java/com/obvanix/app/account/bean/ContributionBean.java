package com.obvanix.app.account.bean;

/**
 * A page of an anchor's contribution ranking and the total diamonds received.
 */
public class ContributionBean<T> extends GsonObject<T> {
    public int total;
}
