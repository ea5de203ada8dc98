package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A teacher's schooling and titles; block_h5_url is the page that proves them.
 */
public class EducationInfo implements Serializable {
    public String college;
    public String education_str;
    public String degree;
    public String professional_title;
    public String block_h5_url;
}
