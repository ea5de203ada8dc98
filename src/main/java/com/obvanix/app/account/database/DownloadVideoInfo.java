/*
 * Holds one downloaded file record as public fields with matching getters and setters, and neither
 * path checks values. Three constructors build it: an empty one, one for every field except
 * teacher_name, and one that also sets teacher_name. compareTo reads only downloadTime, so records
 * with equal times count as equal when sorting.
 */
package com.obvanix.app.account.database;

/**
 * A downloaded chapter video or audio (table DOWNLOAD_VIDEO_INFO), keyed by its video id.
 * Lists of them sort by download time, oldest first.
 */
public class DownloadVideoInfo implements Comparable<DownloadVideoInfo> {

    public String videoId;
    public String userId;
    public String title;
    public int definition;
    public String localPath;
    public String describle;
    public String downType;
    /**
     * The only field compareTo reads.
     */
    public long downloadTime;
    /**
     * downSize and allSize are long, so sizes beyond int range fit.
     */
    public long downSize;
    public long allSize;
    public int downStatue;
    /**
     * Unlike the other numeric fields, progress is a boxed Integer, so it can be null, and
     * unboxing a null to int throws NullPointerException.
     */
    public Integer progress;
    public String teacher_name;

    /**
     * Leaves the Strings and progress null, and the primitives 0.
     */
    public DownloadVideoInfo() {
    }

    /**
     * teacher_name stays null with this constructor.
     */
    public DownloadVideoInfo(String videoId, String userId, String title, int definition, String localPath, String describle, String downType, long downloadTime, long downSize, long allSize, int downStatue, Integer progress) {
        this.videoId = videoId;
        this.userId = userId;
        this.title = title;
        this.definition = definition;
        this.localPath = localPath;
        this.describle = describle;
        this.downType = downType;
        this.downloadTime = downloadTime;
        this.downSize = downSize;
        this.allSize = allSize;
        this.downStatue = downStatue;
        this.progress = progress;
    }

    /**
     * Same as the twelve-argument constructor, with teacher_name added as the last argument.
     */
    public DownloadVideoInfo(String videoId, String userId, String title, int definition, String localPath, String describle, String downType, long downloadTime, long downSize, long allSize, int downStatue, Integer progress, String teacher_name) {
        this.videoId = videoId;
        this.userId = userId;
        this.title = title;
        this.definition = definition;
        this.localPath = localPath;
        this.describle = describle;
        this.downType = downType;
        this.downloadTime = downloadTime;
        this.downSize = downSize;
        this.allSize = allSize;
        this.downStatue = downStatue;
        this.progress = progress;
        this.teacher_name = teacher_name;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDescrible() {
        return describle;
    }

    public void setDescrible(String describle) {
        this.describle = describle;
    }

    public String getDownType() {
        return downType;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public int getDownStatue() {
        return downStatue;
    }

    public void setDownStatue(int downStatue) {
        this.downStatue = downStatue;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    @Override
    public int compareTo(DownloadVideoInfo o) {
        // Long.compare returns -1, 0 or 1 without subtracting; for example, 1000 against 4000
        // gives -1. Times far apart therefore cannot overflow. Equal times give 0, so a stable
        // sort such as Collections.sort keeps their earlier order.
        return Long.compare(downloadTime, o.downloadTime);
    }
}
