package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The re-study ("重读") application of a VIP course: whether one can apply, the current application, its log and
 * the subjects to choose from.
 */
public class RereadBean implements Serializable {
    public int can_apply;
    public RereadDetailBean apply_info;
    public List<String> apply_logs;
    public List<SubjectBean> subject_list;
}
