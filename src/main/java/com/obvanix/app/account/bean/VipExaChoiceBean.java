package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen exam period and subjects; posted on the EventBus when the choice changes.
 */
public class VipExaChoiceBean implements Serializable {
    public VipExaDateBean exam_date;
    public List<SubjectBean> subject_list;
}
