/*
 * One selectable option with an id, a name and a selection flag; the single constructor requires
 * all three.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class ClassInfoBean implements Serializable {
    public ClassInfoBean(String id, String name, boolean bSelect) {
        this.id = id;
        this.name = name;
        this.bSelect = bSelect;
    }

    public String id;
    public String name;
    public boolean bSelect;
}
