package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A sub-course that can be commented on.
 */
public class VipCommChildInfo implements Serializable {
    public String id;
    public String short_title;
    public boolean isSelect;
}
