/*
 * Holds one string field named list, not a collection.
 */
package com.obvanix.app.account.bean;

public class RetryContentBean {

    public String list;
}
