package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-course of a VIP package, with its textbooks; isCheck is the buyer's choice.
 */
public class CourseNameBean implements Serializable {
    public String id;
    public String title;
    public String short_title;
    public int subject_type;
    public int suit_type;
    public int purchased;
    public int has_textbook;
    public int textbook_price;
    public List<TextBookBean> textbooks;
    public boolean isCheck;
}
