/*
 * Study record whose equality and hash depend only on course_id. Sets and maps therefore treat two
 * records of one course as the same entry, and equals needs a non-null course_id.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class RecordStudyPross {
    public String record_id;
    public long enter_time;
    public String course_id;
    public List<int[]> progress;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RecordStudyPross && course_id.equals(((RecordStudyPross) obj).course_id);
    }

    @Override
    public int hashCode() {
        return course_id == null ? 0 : course_id.hashCode();
    }
}
