package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The service data of a VIP course: class teacher, teachers, study statistics and which services apply.
 */
public class VipServiceBean implements Serializable {
    public String course_title;
    public TeacherInfoBean class_teacher_info;
    public List<TeacherBean> teachers;
    public MyVipDataBean statistic;
    public int can_sleep;
    public int can_learn_again;
    public int has_protocol;
    public String protocol_sign_id;
    public int protocol_signed;
    public String baidu_banner_jump_url;
}
