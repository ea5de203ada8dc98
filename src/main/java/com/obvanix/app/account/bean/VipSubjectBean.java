/*
 * Holds a string id and name plus an integer type.
 */
package com.obvanix.app.account.bean;

public class VipSubjectBean {

    public String id;
    public String name;
    public int type;
}
