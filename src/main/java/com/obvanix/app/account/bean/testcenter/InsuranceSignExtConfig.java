package com.obvanix.app.account.bean.testcenter;

import java.io.Serializable;
import java.util.List;

/**
 * What an insurance agreement asks for beyond the person: the self-study (自考) major, the course subjects (how
 * many to pick, between zk_select_floor and zk_select_ceil), and which agreements there are.
 */
public class InsuranceSignExtConfig implements Serializable {
    public int need_config_zikao;
    public int zk_select_floor;
    public int zk_select_ceil;
    public int has_insurance_protocol;
    public int has_course_protocol;
    public List<ZikaoProfessionalBean> zikao_professional;
    public List<CourseSubjectsBean> course_subjects;

    /** A self-study major. */
    public static class ZikaoProfessionalBean implements Serializable {
        public int id;
        public String name;
    }

    /** A subject of the course; isSelect is the user's pick. */
    public static class CourseSubjectsBean implements Serializable {
        public String subject_id;
        public String subject_name;
        public boolean isSelect;
    }
}
