/*
 * Carries one event code together with either an AudioInfo or a video id; whichever constructor is
 * used, the other field stays null.
 */
package com.obvanix.app.account.download;

import com.obvanix.app.account.database.AudioInfo;

public class AudioEventMessage {
    public int eventMsg;
    public AudioInfo audioInfo;
    public String videoid;

    public AudioEventMessage(int eventMsg, AudioInfo audioInfo) {
        this.eventMsg = eventMsg;
        this.audioInfo = audioInfo;
    }

    public AudioEventMessage(int eventMsg, String videoid) {
        this.eventMsg = eventMsg;
        this.videoid = videoid;
    }
}
