package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comment summary of a VIP course and its sub-courses.
 */
public class VipDetailCommInfo implements Serializable {
    public String course_id;
    public String avg_score;
    public String comment_count;
    public List<VipCommChildInfo> sub_course_list;
}
