/*
 * Declares a member-less class whose instances are equal only to themselves.
 */
package com.obvanix.app.account.event

class EventUnFinishPaper
