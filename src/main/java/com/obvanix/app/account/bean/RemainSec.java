package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Seconds left until an exam or event (type selects which).
 */
public class RemainSec implements Serializable {
    public int type;
    public String subject_name;
    public long remain_sec;
}
