package com.obvanix.app.account.listener;

/**
 * Result of a payment started through PayUtils.
 */
public interface PayInterface {
    void paySuccess();

    void payFail();
}
