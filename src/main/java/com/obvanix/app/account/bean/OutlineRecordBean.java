/*
 * Recording entry with teacher details and a duration in seconds.
 */
package com.obvanix.app.account.bean;

public class OutlineRecordBean {

	public String id;
	public String teacher_user_nickname;
	public String teacher_user_id;
	public String name;
	public int video_duration;//直播视频时长(秒)
}
