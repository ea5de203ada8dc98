package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A textbook that comes with a course.
 */
public class TextBookBean implements Serializable {
    public String id;
    public String title;
    public String type_name;
}
