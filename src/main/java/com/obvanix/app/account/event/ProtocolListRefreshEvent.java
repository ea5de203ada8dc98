package com.obvanix.app.account.event;

/**
 * Posted after an agreement is signed so the agreement list reloads.
 */
public class ProtocolListRefreshEvent {
}
