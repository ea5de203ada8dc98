package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.CourseDownloadInfo;

/**
 * Posted by the old download manager: add (action 0, with the record), start (1) or pause (2) a download, and by
 * the download service when a list changed (3) or progress moved (4).
 */
public class DownloadEvent {
    public String type;
    public String videoId;
    public int action;
    public CourseDownloadInfo downloadInfo;
    /** Download over a mobile network too. */
    public boolean isForce;

    public DownloadEvent(String type, String videoId, int action, CourseDownloadInfo downloadInfo) {
        this.type = type;
        this.videoId = videoId;
        this.action = action;
        this.downloadInfo = downloadInfo;
    }

    public DownloadEvent(String type, String videoId, int action, boolean isForce) {
        this.type = type;
        this.videoId = videoId;
        this.action = action;
        this.isForce = isForce;
    }
}
