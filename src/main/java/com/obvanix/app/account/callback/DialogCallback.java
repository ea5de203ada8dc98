package com.obvanix.app.account.callback;

/**
 * Told when a reward dialog closes; does nothing unless overridden.
 */
public class DialogCallback {
    public void onDismiss() {
    }
}
