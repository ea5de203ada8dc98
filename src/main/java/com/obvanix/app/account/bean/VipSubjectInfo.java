package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A subject of a VIP course.
 */
public class VipSubjectInfo implements Serializable {
    public String subject_id;
    public String subject_name;
}
