package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A paper of a VIP course with its size, difficulty and the last submission to continue from.
 */
public class VipPaperItemBean implements Serializable {
    public String id;
    public String name;
    public int cnt;
    public int small_cnt;
    public int difficulty;
    public int exam_duration;
    public String last_submit_id;
    public int is_new;
}
