/*
 * A DownloadVideoInfo record with a selection flag, a chapter id and a source type, filled field
 * by field from its constructor.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.database.DownloadVideoInfo;

public class DownVideoBean extends DownloadVideoInfo {

    public boolean bSelect = false;
    public String chapterId;
    public int source_type;

    /**
     * Several parameters are stored under different inherited names: videoName goes to title,
     * videoCoverPath to localPath, currentSize to downSize, videoSize to allSize, and state to
     * downStatue.
     */
    public DownVideoBean(String videoId, String userId, String videoName, int videoDefinitionType, String videoCoverPath,String describle, long downloadTime, long currentSize, long videoSize, int state, int source_type,String downType) {
        this.videoId = videoId;
        this.userId = userId;
        this.title = videoName;
        this.definition = videoDefinitionType;
        this.localPath = videoCoverPath;
        this.describle = describle;
        this.downloadTime = downloadTime;
        this.downSize = currentSize;
        this.allSize = videoSize;
        this.downStatue = state;
        this.source_type = source_type;
        this.downType = downType;
    }

}
