package com.obvanix.app.account.event;

/**
 * Posted when the exam reminder of a VIP course changes.
 */
public class ReminderEvent {
}
