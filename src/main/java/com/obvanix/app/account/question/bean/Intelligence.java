package com.obvanix.app.account.question.bean;

import java.io.Serializable;

/**
 * A practice entry of the practice hub (type "9" is the daily practice) and whether it is set up and done.
 */
public class Intelligence implements Serializable {

    private String type;
    private String name;
    private String icon_url;
    private int has_practise_config;
    private int has_practise_submit;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getHas_practise_config() {
        return has_practise_config;
    }

    public int getHas_practise_submit() {
        return has_practise_submit;
    }
}
