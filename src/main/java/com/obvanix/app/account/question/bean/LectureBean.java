/*
 * Serializable record whose snake_case fields match JSON keys directly: course, subject, file URL,
 * type and status codes, enter_time and a VIP flag.
 */
package com.obvanix.app.account.question.bean;

import java.io.Serializable;

public class LectureBean implements Serializable {

    public String id;
    public String course_id;
    public String course_name;
    public String file_url;
    public int file_type;
    public int file_status;
    public long enter_time;
    public String subject_id;
    public String subject_name;
    public int is_vip;
    public int course_type;
}
