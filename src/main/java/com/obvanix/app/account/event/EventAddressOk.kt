/*
 * Holds one mutable order_id string, and data-class equality compares that field alone.
 */
package com.obvanix.app.account.event

data class EventAddressOk(var order_id: String)
