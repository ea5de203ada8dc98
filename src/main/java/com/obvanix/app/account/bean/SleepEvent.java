package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Posted when a VIP course is suspended: the course and the chosen end time in seconds.
 */
public class SleepEvent implements Serializable {
    public String course_id;
    public long sleeptime;

    public SleepEvent(String course_id, long sleeptime) {
        this.course_id = course_id;
        this.sleeptime = sleeptime;
    }
}
