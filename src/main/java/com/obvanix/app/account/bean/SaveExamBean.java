package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One saved exam period: region, year, month, chosen subject ids (comma separated) and whether it is the current
 * one (is_select 1).
 */
public class SaveExamBean implements Serializable {
    public String year;
    public String month;
    public int province_id;
    public int is_select;
    public String subject_ids;
    public List<SubjectBean> subject_list;
}
