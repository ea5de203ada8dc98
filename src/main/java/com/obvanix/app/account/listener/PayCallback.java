package com.obvanix.app.account.listener;

/**
 * Result of a payment started through the older pay.PayUtils.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayFailed();
}
