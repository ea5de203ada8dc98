/*
 * Extends GsonObject, keeping its type parameter T, and adds a head with comment statistics.
 */
package com.obvanix.app.account.bean;

public class CommentItemApiBean<T> extends GsonObject<T> {
    public CommStatCount head;
}
