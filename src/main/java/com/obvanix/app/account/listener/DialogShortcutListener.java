/*
 * Single callback that takes a source string and an integer channel id.
 */
package com.obvanix.app.account.listener;

public interface DialogShortcutListener {
	public void createShortcut(String from, int channelId);
}
