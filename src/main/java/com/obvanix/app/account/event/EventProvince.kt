/*
 * Holds name, id and bZiKao, and all three feed equals, hashCode and toString.
 */
package com.obvanix.app.account.event

data class EventProvince ( var name : String , var id : String , var bZiKao : Boolean)
