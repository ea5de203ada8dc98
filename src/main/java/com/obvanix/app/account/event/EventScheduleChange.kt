/*
 * A stateless class whose instances carry no fields and compare by reference only.
 */
package com.obvanix.app.account.event

class EventScheduleChange
