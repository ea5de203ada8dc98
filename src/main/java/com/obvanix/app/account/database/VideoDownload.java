/*
 * Describes one downloadable course item as public fields with getters and setters. It also holds
 * three related download records that come in only through their setters. The two constructors
 * differ only in teacher_name: the eleven-argument one leaves it null. The DaoSession field is
 * transient and stays null until __setDaoSession is called. The linked records likewise stay null
 * until their setters run.
 */
package com.obvanix.app.account.database;

import com.obvanix.app.account.dao.DaoSession;

/**
 * One downloadable item of a course (table VIDEO_DOWNLOAD), keyed by its item id. VideoDownloadDao's deep
 * select fills the web page, video and download rows that share its URL or video id.
 */
public class VideoDownload {

    public String itemId;
    public String downtype;
    public String chapterId;
    public String videoId;
    public String title;
    public String describle;
    /**
     * Stored as a float, so large values keep only about seven significant digits.
     */
    public float videoSize;
    public int progress;
    public String downUrl;
    public String back_vod_pwd;
    public String back_room_number;
    public String teacher_name;

    /**
     * teacher_name stays null here; use the twelve-argument constructor when a teacher name is
     * known. The three linked records also stay null.
     */
    public VideoDownload(String itemId, String downtype, String chapterId, String videoId, String title, String describle, float videoSize, int progress, String downUrl, String back_vod_pwd, String back_room_number) {
        this.itemId = itemId;
        this.downtype = downtype;
        this.chapterId = chapterId;
        this.videoId = videoId;
        this.title = title;
        this.describle = describle;
        this.videoSize = videoSize;
        this.progress = progress;
        this.downUrl = downUrl;
        this.back_vod_pwd = back_vod_pwd;
        this.back_room_number = back_room_number;
    }

    /**
     * Sets the same eleven fields as the constructor above, then teacher_name as well.
     */
    public VideoDownload(String itemId, String downtype, String chapterId, String videoId, String title, String describle, float videoSize, int progress, String downUrl, String back_vod_pwd, String back_room_number, String teacher_name) {
        this.itemId = itemId;
        this.downtype = downtype;
        this.chapterId = chapterId;
        this.videoId = videoId;
        this.title = title;
        this.describle = describle;
        this.videoSize = videoSize;
        this.progress = progress;
        this.downUrl = downUrl;
        this.back_vod_pwd = back_vod_pwd;
        this.back_room_number = back_room_number;
        this.teacher_name = teacher_name;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDowntype() {
        return downtype;
    }

    public void setDowntype(String downtype) {
        this.downtype = downtype;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescrible() {
        return describle;
    }

    public void setDescrible(String describle) {
        this.describle = describle;
    }

    public float getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(float videoSize) {
        this.videoSize = videoSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getBack_vod_pwd() {
        return back_vod_pwd;
    }

    public void setBack_vod_pwd(String back_vod_pwd) {
        this.back_vod_pwd = back_vod_pwd;
    }

    public String getBack_room_number() {
        return back_room_number;
    }

    public void setBack_room_number(String back_room_number) {
        this.back_room_number = back_room_number;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /** Set by VideoDownloadDao when the row is loaded or stored. */
    private transient DaoSession daoSession;
    /**
     * This field and the two below are filled only through the setters that follow. Each setter
     * stores the reference it is given, null included, and does not touch the session.
     */
    private DownloadWebPage downloadWebPage;
    private DownloadVideoInfo downloadAudioInfo;
    private DownloadInfo downloadInfo;

    /**
     * The session field is transient and starts null, so it holds a session only after this call.
     * Calling it again replaces the session it held.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public void setDownloadWebPage(DownloadWebPage downloadWebPage) {
        this.downloadWebPage = downloadWebPage;
    }

    public void setDownloadAudioInfo(DownloadVideoInfo downloadAudioInfo) {
        this.downloadAudioInfo = downloadAudioInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
