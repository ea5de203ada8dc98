package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * The room part of a socket message.
 */
public class RoomMessage implements Serializable {
    public String room_id;
}
