package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Learning time of one subject in the study statistics.
 */
public class StatSubject implements Serializable {
    public String subject_id;
    public String subject_name;
    public String icon_url;
    public String cover_url;
    public long learn_seconds;
}
