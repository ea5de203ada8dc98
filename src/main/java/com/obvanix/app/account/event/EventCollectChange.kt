/*
 * Carries mutable id, isCollect and type, and equality and hashing compare all three.
 */
package com.obvanix.app.account.event

data class EventCollectChange( var id : String , var isCollect : Boolean , var type: Int)
