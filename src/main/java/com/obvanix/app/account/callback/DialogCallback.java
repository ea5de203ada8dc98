package com.obvanix.app.account.callback;

/**
 * Callback handed to the reward dialog by the question module's answer report; it overrides nothing.
 */
public class DialogCallback {
}
