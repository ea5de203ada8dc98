package com.obvanix.app.account.question.event;

/**
 * Posted when the VIP service data must be loaded again.
 */
public class RefreshEvent {
}
