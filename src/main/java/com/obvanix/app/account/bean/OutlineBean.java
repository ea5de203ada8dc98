package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * A group of the course outline; isOpen when unfolded.
 */
public class OutlineBean implements Serializable {
    public boolean isTeam;
    public boolean isOpen;
}
