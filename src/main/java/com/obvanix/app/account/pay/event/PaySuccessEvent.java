/*
 * Event holding a medal URL; the no-argument constructor leaves it null.
 */
package com.obvanix.app.account.pay.event;

public class PaySuccessEvent {
    public String medalUrl;

    public PaySuccessEvent(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public PaySuccessEvent() {
    }
}
