/*
 * Carries an integer event code plus either a VideoInfo or a bare video id; each constructor fills
 * one and leaves the other null.
 */
package com.obvanix.app.account.download;

import com.obvanix.app.account.database.VideoInfo;

public class VideoEventMessage {
    public int eventMsg;
    public VideoInfo videoInfo;
    public String videoid;

    public VideoEventMessage(int eventMsg, VideoInfo videoInfo) {
        this.eventMsg = eventMsg;
        this.videoInfo = videoInfo;
    }

    public VideoEventMessage(int eventMsg,String videoid) {
        this.eventMsg = eventMsg;
        this.videoid = videoid;
    }
}
