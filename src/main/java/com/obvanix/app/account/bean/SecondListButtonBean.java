package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shortcut buttons of the practice hub.
 */
public class SecondListButtonBean implements Serializable {
    public List<SecondButtonBean> list;
}
