package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * When one subject's exam begins (seconds).
 */
public class ExamTime implements Serializable {
    public int subject_id;
    public String subject_name;
    public long exam_begin;
}
