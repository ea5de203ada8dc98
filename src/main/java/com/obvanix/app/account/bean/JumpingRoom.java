package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Posted when the user leaves a room for another, so players pause.
 */
public class JumpingRoom implements Serializable {
    public boolean isVod;
    public int source_type;
    public int show_model;
}
