package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-course with the textbooks one may buy with it.
 */
public class CourseTextBookBean implements Serializable {
    public String id;
    public String title;
    public String short_title;
    public int purchased;
    public int has_textbook;
    public List<TextBookBean> textbooks;
}
