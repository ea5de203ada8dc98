/*
 * Wraps one SubjectBean in a public field that the only constructor sets.
 */
package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.SubjectBean;

public class SubjectAddEvent {

    public SubjectBean subjectBean;

    public SubjectAddEvent(SubjectBean subjectBean) {
        this.subjectBean = subjectBean;
    }
}
