package com.obvanix.app.account.question.event;

/**
 * 点击开卷/闭卷切换
 */
public class OpenSetEvent {
}
