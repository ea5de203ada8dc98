package com.obvanix.app.account.question.event;

/**
 * Posted to open a page of the answer report.
 */
public class JumpPageEvent {
    public int pageIndex;
}
