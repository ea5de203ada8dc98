/*
 * Holds one download record as public fields with matching getters and setters, so a write through
 * either path changes the same value. Three constructors fill it: an empty one, one for every
 * field except teacher_name, and one that also sets teacher_name. compareTo holds the only logic;
 * everything else stores values as given, without checks.
 */
package com.obvanix.app.account.database;

/**
 * A chapter or playback video download (table DOWNLOAD_INFO), keyed by its video id; status 400 means
 * finished. Lists of them sort by chapter id.
 */
public class DownloadInfo implements Comparable<DownloadInfo> {

    public String downtype;
    public String chapterId;
    public String parentId;
    public String parentName;
    public String videoId;
    public String title;
    /**
     * progress and status are plain ints, set by a constructor or setter with no range check.
     */
    public int progress;
    public int status;
    public int source_type;
    public String vodid;
    public String filepath;
    public float videoSize;
    public String back_room_number;
    public String back_vod_pwd;
    public String roomId;
    /**
     * The constructors without a teacher_name argument leave this null.
     */
    public String teacher_name;

    /**
     * Leaves every String null and every number 0 until fields are set.
     */
    public DownloadInfo() {
    }

    /**
     * Same as the next constructor minus teacher_name, which stays null.
     */
    public DownloadInfo(String downtype, String chapterId, String parentId, String parentName, String videoId, String title, int progress, int status, int source_type, String vodid, String filepath, float videoSize, String back_room_number, String back_vod_pwd, String roomId) {
        this.downtype = downtype;
        this.chapterId = chapterId;
        this.parentId = parentId;
        this.parentName = parentName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.status = status;
        this.source_type = source_type;
        this.vodid = vodid;
        this.filepath = filepath;
        this.videoSize = videoSize;
        this.back_room_number = back_room_number;
        this.back_vod_pwd = back_vod_pwd;
        this.roomId = roomId;
    }

    /**
     * Argument order matches field order, so positional callers can follow the field list.
     */
    public DownloadInfo(String downtype, String chapterId, String parentId, String parentName, String videoId, String title, int progress, int status, int source_type, String vodid, String filepath, float videoSize, String back_room_number, String back_vod_pwd, String roomId, String teacher_name) {
        this.downtype = downtype;
        this.chapterId = chapterId;
        this.parentId = parentId;
        this.parentName = parentName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.status = status;
        this.source_type = source_type;
        this.vodid = vodid;
        this.filepath = filepath;
        this.videoSize = videoSize;
        this.back_room_number = back_room_number;
        this.back_vod_pwd = back_vod_pwd;
        this.roomId = roomId;
        this.teacher_name = teacher_name;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public float getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(float videoSize) {
        this.videoSize = videoSize;
    }

    public String getBack_room_number() {
        return back_room_number;
    }

    public void setBack_room_number(String back_room_number) {
        this.back_room_number = back_room_number;
    }

    public String getBack_vod_pwd() {
        return back_vod_pwd;
    }

    public void setBack_vod_pwd(String back_vod_pwd) {
        this.back_vod_pwd = back_vod_pwd;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /** Chapter ids compare as numbers when both are numeric, else as text; a missing id sorts first. */
    @Override
    public int compareTo(DownloadInfo o) {
        // Both ids null gives 0, only this id null gives -1, and only the other id null gives 1.
        // For example, null against "3" returns -1.
        if (chapterId == null || o.chapterId == null) {
            return chapterId == null ? (o.chapterId == null ? 0 : -1) : 1;
        }
        try {
            // Tries a numeric comparison first: "9" against "10" gives -1, so 9 sorts before 10,
            // whereas a text comparison would put "10" first. Long.compare avoids the overflow
            // that subtraction could cause.
            return Long.compare(Long.parseLong(chapterId), Long.parseLong(o.chapterId));
        } catch (NumberFormatException e) {
            return chapterId.compareTo(o.chapterId);
        }
    }
}
