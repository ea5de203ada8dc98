package com.obvanix.app.account.event;

/**
 * Posted after an agreement is signed.
 */
public class ProtocolSignedEvent {
}
