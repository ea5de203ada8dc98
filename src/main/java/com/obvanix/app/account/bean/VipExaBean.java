package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP course's exam plan: subjects on offer, the saved choice, the exam periods per region and the periods to
 * pick from.
 */
public class VipExaBean implements Serializable {
    public int exam_province_id;
    public List<SubjectBean> subject_list;
    public VipExaChoiceBean choice_info;
    public List<SaveExamBean> exam_dates;
    public List<VipExaDateBean> date_list;
}
