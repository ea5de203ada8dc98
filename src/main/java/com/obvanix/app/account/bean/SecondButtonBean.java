package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A shortcut button (secondButtonType 1 to 6 selects what it opens).
 */
public class SecondButtonBean implements Serializable {
    public String secondButtonName;
    public String iconUrl;
    public int secondButtonType;
}
