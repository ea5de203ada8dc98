/*
 * Has no properties or methods, so the class type alone distinguishes it.
 */
package com.obvanix.app.account.event

class EventThemeChange
