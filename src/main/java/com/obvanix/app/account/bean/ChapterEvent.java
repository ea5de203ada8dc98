/*
 * Event carrying one int page tag; the no-argument constructor leaves it at 0.
 */
package com.obvanix.app.account.bean;

public class ChapterEvent {
    public ChapterEvent(int tagPage) {
        TagPage = tagPage;
    }

    public ChapterEvent() {
    }
    public int TagPage; //1代表音频错题
}
