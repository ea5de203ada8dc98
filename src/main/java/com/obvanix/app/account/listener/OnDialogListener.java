/*
 * Base class with empty dialog hooks; subclasses override only the callbacks they need.
 */
package com.obvanix.app.account.listener;

public class OnDialogListener {

	public void onOutCancel() {
		
	}
	
	public void onLeftButton() {
		
	}

	public void onRightButton() {
		
	}
}
