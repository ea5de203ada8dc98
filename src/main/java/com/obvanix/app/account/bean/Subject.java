package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A subject of the paper store or practice settings.
 */
public class Subject implements Serializable {
    public String id;
    public String name;
    public String icon_url;

    public Subject(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
