package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A re-study application: applicant, chosen subject ids and uploaded image URLs (both comma separated); status
 * -2 means withdrawn.
 */
public class RereadDetailBean implements Serializable {
    public String id;
    public int status;
    public String name;
    public String id_card_no;
    public String apply_subject_ids;
    public String images;
    public String submit_time;
    public String enter_time;
}
