/*
 * Declares an empty class with no state, so instances compare by identity only.
 */
package com.obvanix.app.account.event

public class RefreshRedPoint {
}
