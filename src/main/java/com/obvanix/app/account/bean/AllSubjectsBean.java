/*
 * Groups subjects under one parent entry: an id and a name with a list of child Subject entries.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class AllSubjectsBean {
    public String id;
    public String name;
    public List<Subject> child;
}
