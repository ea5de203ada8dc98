/*
 * Empty hooks for int or String selection and for up/down moves; override as needed.
 */
package com.obvanix.app.account.listener;

public class ItemListener {

	public void onSelectItems(int item) {
		
	}
	public void onSelectItems(String item) {

	}


	public void up() {
		
	}

	public void down() {
		
	}
}
