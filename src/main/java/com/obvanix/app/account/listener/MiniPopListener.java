/*
 * Single callback that reports the integer position of a clicked item.
 */
package com.obvanix.app.account.listener;

public interface MiniPopListener {
	public void itemClick(int position);
}
