package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The teaching plan of a VIP course: stages, each with its dated lessons, and the course outline.
 */
public class VipOutLineInfo implements Serializable {
    public List<DetailBean> course_plan;
    public OutLineJsonBean outline;

    public List<DetailBean> getCourse_plan() {
        return course_plan;
    }

    /** A stage of the plan. */
    public static class DetailBean implements Serializable {
        public String stage_name;
        public String icon_url;
        public List<ListBean> list;
    }

    /** A dated part of a stage and what is taught in it. */
    public static class ListBean implements Serializable {
        public String name;
        public String intro;
        public String begin_time_str;
        public String end_time_str;
        public List<TeachBean> teach_list;
        /** Whether the row shows all its lessons; set on the phone, not sent by the server. */
        public boolean showMore;
    }

    /** Lessons of one subject: teach_mode 1 live, 2 recorded. */
    public static class TeachBean implements Serializable {
        public int teach_mode;
        public String subject_name;
        public String class_hour;
    }
}
