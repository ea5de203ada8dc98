package com.obvanix.app.account.question.event;

/**
 * PopupWindow
 */
public class PopDismissEvent {
}
