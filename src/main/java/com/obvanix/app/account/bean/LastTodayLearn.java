package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * What the user learnt last, to continue from.
 */
public class LastTodayLearn implements Serializable {
    public String course_id;
    public String course_name;
    public int course_type;
    public String top_id;
}
