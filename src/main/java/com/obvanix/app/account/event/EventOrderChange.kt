/*
 * Carries a mutable String id plus two plain Ints, status and type, all used by equals.
 */
package com.obvanix.app.account.event

data class EventOrderChange( var id : String , var status : Int , var type: Int)
