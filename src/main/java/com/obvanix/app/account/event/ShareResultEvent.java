package com.obvanix.app.account.event;

/**
 * Posted when a share finished.
 */
public class ShareResultEvent {
}
