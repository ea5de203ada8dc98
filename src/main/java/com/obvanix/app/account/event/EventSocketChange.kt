/*
 * Wraps a single mutable Int status, compared by data-class equality.
 */
package com.obvanix.app.account.event

data class EventSocketChange( var status : Int)
