/*
 * Holds one AUDIO_INFO row as fourteen fields in AudioInfoDao's column order. The DAO fills an
 * instance through the full constructor or the setters and reads it back through the getters when
 * binding statements.
 */
package com.obvanix.app.account.database;

/**
 * One downloaded audio (table AUDIO_INFO, the same columns as VideoInfo); status 400 means finished and
 * folderId names the FolderBean it is listed in. Some fields are public and also have getters and setters, so
 * writes through either path change the same state.
 */
public class AudioInfo {
	
	private String videoId;

	private String roomId;

	private String title;

	private int progress;

	/**
	 * status, folderId, downTime, duration, videoType and localPath are public, so direct writes
	 * skip the setters but still change the values the DAO stores.
	 */
	public int status;

	private float videoSize;

	public String folderId;

	private String back_room_number;
	private String back_vod_pwd;
	private String teacher_name;
	public long downTime;

	public long duration;
	public String videoType;
	public String localPath;

	/**
	 * The parameter order matches AudioInfoDao's column order, which readEntity relies on when it
	 * passes cursor columns by position.
	 */
	public AudioInfo(String videoId, String roomId, String title, int progress, int status, float videoSize, String folderId, long duration, String back_room_number, String back_vod_pwd, String teacher_name, long downTime, String videoType, String localPath) {
		this.videoId = videoId;
		this.roomId = roomId;
		this.title = title;
		this.progress = progress;
		this.status = status;
		this.videoSize = videoSize;
		this.folderId = folderId;
		this.duration = duration;
		this.back_room_number = back_room_number;
		this.back_vod_pwd = back_vod_pwd;
		this.teacher_name = teacher_name;
		this.downTime = downTime;
		this.videoType = videoType;
		this.localPath = localPath;
	}

	/**
	 * Leaves strings null and numbers 0, so videoId and title must be set before the DAO binds
	 * this entity.
	 */
	public AudioInfo() {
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

	public float getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(float videoSize) {
		this.videoSize = videoSize;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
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

	public String getTeacher_name() {
		// Never returns null: a missing name comes back as "", and that empty string is also what
		// AudioInfoDao stores for it.
		if (teacher_name == null) return "";
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public long getDownTime() {
		return downTime;
	}

	public void setDownTime(long downTime) {
		this.downTime = downTime;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
