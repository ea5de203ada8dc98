/*
 * Single callback that receives a year as a string.
 */
package com.obvanix.app.account.listener;

public interface OnYearListener {
	void onListener(String year);
}
