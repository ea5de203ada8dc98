package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A class teacher or lecturer with the contact data shown in the add-WeChat dialogs.
 */
public class TeacherInfoBean implements Serializable {
    public String id;
    public String nickname;
    public String avatar_url;
    public String intro;
    public String wechat_no;
    public String wechat_qr_url;
    public String qq_no;
    public String student_count;
    public String teaching_years;
}
