/*
 * Declares a class with no state, so instances compare equal only by identity.
 */
package com.obvanix.app.account.event

class EventLiveOver
