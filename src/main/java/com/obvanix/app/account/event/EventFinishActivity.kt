/*
 * Wraps one mutable string str, so two instances are equal when their str values match.
 */
package com.obvanix.app.account.event

data class EventFinishActivity(var str: String)
