package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the checkout needs for a course: price and sub-courses chosen, deposit, textbook and invoice choices, and
 * the group buy taken part in.
 */
public class CourseBuyBean implements Serializable {
    public String course_id;
    public String subject_id;
    public String title;
    public float amount;
    public float prepay;
    public String sub_course_ids;
    public ArrayList<String> courseList;
    public int buy_textbook;
    public int is_package;
    public int is_teacher_answer;
    public int is_teacher_service;
    public boolean isFreeBook;
    public boolean isMoneyBook;
    public boolean isHaveXy;
    public boolean isHaveFp;
    public String sPollingType;
    public String sPollingName;
    public int sSour;
    /** The replay room bought again ("重修"), its name and time as shown. */
    public String room_id;
    public String retryName;
    public String retryTime;
}
