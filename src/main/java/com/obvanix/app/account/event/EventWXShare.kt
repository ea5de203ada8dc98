/*
 * An empty class whose equals, hashCode and toString are the defaults from Any.
 */
package com.obvanix.app.account.event

class EventWXShare
