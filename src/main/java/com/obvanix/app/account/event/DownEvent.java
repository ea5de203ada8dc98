/*
 * Event object that carries a download status update, posted on EventBus and filtered by
 * subscribers on its type string and int event code. Each constructor fills only the payload
 * fields it takes and leaves the rest null. The isAudio flag shows which payload family is set:
 * DownloadVideoInfo fields when true, CourseDownloadInfo fields when false.
 */
package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.utils.DataSet;

import java.util.ArrayList;
import java.util.List;

public class DownEvent {

    public String type;
    public int event;
    public String videoId;
    public CourseDownloadInfo downloadInfo;
    public DownloadVideoInfo downloadVideo;
    public List<CourseDownloadInfo> downloadInfoList;
    public List<DownloadVideoInfo> downloadVideoList;
    public boolean isAudio;

    public DownEvent() {
    }

    /**
     * On the non-audio path, each video is looked up in DataSet by downType and videoId. Items
     * with no record are skipped, so downloadInfoList can be shorter than the input list. The
     * audio path keeps the given list as it is.
     */
    public DownEvent(String type, int event, List<DownloadVideoInfo> downloadVideoList, boolean isAudio) {
        this.type = type;

        if (isAudio) {
            this.downloadVideoList = downloadVideoList;
        } else {
            List<CourseDownloadInfo> downloadInfoLists = new ArrayList<>();
            for (DownloadVideoInfo downloadVideo : downloadVideoList) {
                if (DataSet.getDownloadInfo(downloadVideo.downType, downloadVideo.videoId) != null) {
                    downloadInfoLists.add(DataSet.getDownloadInfo(downloadVideo.downType, downloadVideo.videoId));
                }
            }
            this.downloadInfoList = downloadInfoLists;
        }

        this.event = event;
        this.isAudio = isAudio;

    }

    public DownEvent(String type, List<CourseDownloadInfo> downloadInfoList, int event) {
        this.type = type;
        this.downloadInfoList = downloadInfoList;
        this.event = event;
        isAudio = false;
    }

    /**
     * Only type is set, so event stays 0 and isAudio false.
     */
    public DownEvent(String type) {
        this.type = type;
    }

    public DownEvent(String type, String videoId, int event, DownloadVideoInfo downloadVideo) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
        this.downloadVideo = downloadVideo;
        isAudio = true;
    }

    public DownEvent(String type, String videoId, int event, CourseDownloadInfo downloadInfo) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
        this.downloadInfo = downloadInfo;
        isAudio = false;
    }

    /**
     * Carries no payload object, only the id, the code and the flag.
     */
    public DownEvent(String type, String videoId, int event, boolean isAudio) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
        this.isAudio = isAudio;
    }

}
