/*
 * An empty class with no members, so any two distinct instances differ under equals.
 */
package com.obvanix.app.account.event

class EventMedalChange
