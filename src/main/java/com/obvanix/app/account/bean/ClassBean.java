/*
 * Describes one class a user is enrolled in. It covers the course, schedule and expiry times,
 * teachers, class-shift lists and protocol signing. It also holds textbook, suspension status and
 * counts of recorded, live and replay content. Natural order puts a larger my_course_order_num
 * first, so sorting a ClassBean list brings higher-priority classes to the top.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassBean implements Serializable, Comparable<ClassBean> {


    public int type; //类型，1邀约班，2普通班

    public String id;

    public String course_id; //对外课程id

    public String title;

    public String subject_id;

    public String short_title; //简称

    public long class_begin_time; //开学时间

    public long class_end_time; //结业时间

    public long expire_time; //课程结束时间

    public int is_teacher_service; //是否用班主任服务，1开启，2关闭

    public int my_course_order_num; //0,表示没开课或不排序，数值大排在前

    public int has_update; //最近数据是否更新，是1，否2

    public int video_count; //录播数目

    public int live_count; //直播数目

    public int chapter_amount; //章节课数目

    public TeacherInfoBean class_teacher_info;
    public List<TeacherBean> teachers;//最多两个任课老师


    public String protocol_sign_id; //需要签约的协议ID

    /**
     * Each shift list holds ClassInfoBean entries, and each entry carries its own bSelect flag for
     * choosing a shift.
     */
    public ArrayList<ClassInfoBean> class_list; //班次集合

    public ArrayList<ClassInfoBean> vod_class_list;

    public ArrayList<ClassInfoBean> live_class_list;

    public long create_time;

    public String top_subject_id;

    public String sign_seq;

    public int need_exam_date;


    public int paper_count;
    public int need_sign_protocol; //1需要签约，2不需要签约
    public String medalUrl; //勋章图标链接

    public AnnounceBean latest_news;


    public boolean isExpire; //是否过期

    public String last_access_time; //最近访问时间

    public int recommend_num; //推荐次序，如果有值，则为推荐班级

    public int has_textbook;  //是否班级有教材，1有2没有

    public List<SubjectBean> subject_list;//标签列表

    public int is_lucky; //是否拼团成功

    public long sleep_begin_time; //挂起开始时间

    public long sleep_end_time; //挂起结束时间

    public int sleep_status; //班级状态 1正常 2休学 3退学


    public int recording_count; //回看

    public ArrayList<ClassInfoBean> recording_class_list;

    public List<VipOutLineInfo.DetailBean> course_plan; //概述
    public String course_plan_id;//课程 id

    public boolean isZero; //是否是0 元班

    public int has_set_exam;
    public int has_living_room; //1有答疑室2无
    public int protocol_signed; //是否签约协议标志，1未签署，2已经签署
    public int is_teacher_answer;
    public int room_count; //直播间答疑数目

    /**
     * The other value minus this one gives descending order; e.g. this at 5 and the other at 3
     * yields 3-5=-2, so this sorts first. Classes at 0 fall after any positive value.
     */
    @Override
    public int compareTo(ClassBean bean) {
        //数值大的排在前
        return bean.my_course_order_num - my_course_order_num;
    }
}
