package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * An insurance the user signed for a course.
 */
public class VipInsurance implements Serializable {
    public String id;
    public String insurance_id;
    public String insurance_name;
    public String sign_seq;
    public String sign_time;
}
