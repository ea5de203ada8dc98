package com.obvanix.app.account.socket.bean;

/**
 * group_id     Number 分组ID
 */

public class EnterGroup {

    /**
     * Kept as a String although documented as a Number, matching ImEnter.group_id.
     */
    public String group_id;
}
