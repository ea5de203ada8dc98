package com.obvanix.app.account.question.event;

/**
 * 开始答题
 */
public class StartPaperEvent {
}
