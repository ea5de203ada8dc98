package com.obvanix.app.account.bean;

/**
 * Posted when a followed teacher changes, so the following list reloads.
 */
public class RetentionChanged {
}
