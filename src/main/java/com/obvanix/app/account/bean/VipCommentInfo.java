package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Comment summaries of a VIP course: the current term and earlier ones.
 */
public class VipCommentInfo implements Serializable {
    public VipDetailCommInfo current;
    public VipDetailCommInfo history;
}
