/*
 * Single callback that delivers a ReceiveTypeEvent for a selected item.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.event.ReceiveTypeEvent;

public interface ReceiveListener {
	void onSelectItems(ReceiveTypeEvent event);
}
