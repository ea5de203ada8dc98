package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An exam schedule of a region and subject: sign-up, ticket printing and result dates (seconds) and the exam
 * times.
 */
public class Schedule implements Serializable {
    public String id;
    public int year;
    public int province_id;
    public String province_name;
    public String subject_id;
    public String subject_name;
    public long apply_begin;
    public long apply_end;
    public long print_begin;
    public long print_end;
    public long query_time;
    public int expired;
    public List<ExamTime> exam_time_list;
}
