/*
 * Holds one mutable integer index; data class equality and hashCode compare only that index.
 */
package com.obvanix.app.account.event

data class MainTabChangedEvent(var index : Int) {

}
