/*
 * Serializable holder for one lecture handout record. Its public fields are read and written
 * directly, and nothing checks that the int codes fall in their listed ranges.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class LectureBean implements Serializable{
	public String id;
	public String course_id;
	public String subject_id;
	public String subject_name;
	public int file_type;//类型,1-上课讲义，2-课后讲义，3-课后笔记(讲课流程:预习->上课->练习->复习),
	public String file_url;//文件地址,
	public int file_status;//状态,1-临时保存，2-发布
	public int is_vip;//是否听课人
	public long enter_time; //入听时间
	public String course_name;
	public int course_type; //课程类型,1-录播,2-直播
}
