package com.obvanix.app.account.question.event;

/**
 * 答题页切换字体通知刷新
 */
public class QueTextSizeEvent {
}
