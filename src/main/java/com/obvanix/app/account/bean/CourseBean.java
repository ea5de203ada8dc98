package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A course card (type selects live, recorded or VIP).
 */
public class CourseBean implements Serializable {
    public String id;
    public int type;
    public String title;
    public String intro;
    public String tag_name;
    public String cover_url;
}
