/*
 * Fieldless marker type: a receiver can tell it apart only by its class.
 */
package com.obvanix.app.account.question.event;

public class PaperAllUpdateEvent {
}
