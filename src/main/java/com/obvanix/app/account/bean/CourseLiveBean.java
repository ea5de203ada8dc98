package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A live room or replay in a course outline.
 */
public class CourseLiveBean implements Serializable {
    public String room_name;
    public String anchor_name;
    public String begin_time;
}
