/*
 * Pairs a mutable room_id string with a mutable Int is_subscribe.
 */
package com.obvanix.app.account.event

data class EventRoomSubScribleChange( var room_id : String , var is_subscribe : Int)
