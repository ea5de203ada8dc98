package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A knowledge point name.
 */
public class KnowLedge implements Serializable {
    public String name;
}
