/*
 * A field-less class: its type carries the information, and equality is by reference.
 */
package com.obvanix.app.account.event

class EventLoginSuccess
