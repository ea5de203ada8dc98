package com.obvanix.app.account.g;

/**
 * Selection in a list with a select mode: how many rows are chosen now, and the switch into select mode.
 * Both do nothing unless overridden.
 */
public class SelectionListener {
    public void onSelected(int count) {
    }

    public void onEnterSelectMode() {
    }
}
