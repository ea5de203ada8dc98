package com.obvanix.app.account.bean;

/**
 * Posted when the hot live list wants the live tab shown.
 */
public class HotLiveEvent {
}
