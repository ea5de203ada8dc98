package com.obvanix.app.account.listener;

/**
 * Clicks of the download manager: an action code from a row, or the edit button. Both do nothing unless
 * overridden.
 */
public class CallbackListener {
    public void onClick(int action) {
    }

    public void onEditClick() {
    }
}
