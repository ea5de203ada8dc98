package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A teacher of a course as listed on the course page.
 */
public class TeacherBean implements Serializable {
    public String id;
    public String nickname;
    public String avatar_url;
    public String title;
    public String intro;
    public String wechat_no;
    public String score;
    public EducationInfo education_info;
    /** A placeholder cell with no teacher. */
    public boolean isEmpty;
}
