package com.obvanix.app.account.event;

/**
 * Posted after a payment so order screens reload.
 */
public class RefreshEvent {
}
