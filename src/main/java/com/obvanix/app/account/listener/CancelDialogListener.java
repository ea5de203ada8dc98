/*
 * Base class whose three hooks do nothing; subclasses override only those they need.
 */
package com.obvanix.app.account.listener;

public class CancelDialogListener {

	public void onLeftButton() {
		
	}

	public void onRightButton() {
	}

	public void onWxButton() {

	}
}
