/*
 * Has no fields, so an instance carries no data; subscribers react only to its type being posted.
 */
package com.obvanix.app.account.question.event;

public class QueSaveEvent {
}
