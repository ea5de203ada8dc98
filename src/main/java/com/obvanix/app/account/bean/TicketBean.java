package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * An exam admission ticket the user saved (is_self 1 for the user's own).
 */
public class TicketBean implements Serializable {
    public String id;
    public String name;
    public String id_card;
    public String admission_number;
    public String passwd;
    public String province_id;
    public String province_name;
    public String subject_id;
    public String subject_name;
    public String year_num;
    public String month_num;
    public int is_self;

    public TicketBean() {
    }

    public TicketBean(String id) {
        this.id = id;
    }
}
