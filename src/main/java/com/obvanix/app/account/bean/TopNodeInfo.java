package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A chapter group that can be bought.
 */
public class TopNodeInfo implements Serializable {
    public String id;
    public String name;
}
