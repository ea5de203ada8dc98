/*
 * Event type with no fields, so its instances carry no data.
 */
package com.obvanix.app.account.bean;

public class RetryEvent {

    public RetryEvent() {
    }
}
