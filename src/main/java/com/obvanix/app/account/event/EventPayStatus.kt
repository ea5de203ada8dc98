/*
 * Holds one mutable Boolean isSuccess, which the generated toString prints.
 */
package com.obvanix.app.account.event

data class EventPayStatus(var isSuccess: Boolean)
