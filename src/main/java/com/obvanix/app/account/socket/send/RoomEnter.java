/*
 * Carries a room id, null under the no-argument constructor, and _m set to /v1/room.enter at
 * construction.
 */
package com.obvanix.app.account.socket.send;

import java.io.Serializable;

/**
 * room_id Number 房间ID
 */

public class RoomEnter extends BaseSocketBean implements Serializable {

    public String room_id;
    public String _m = version + "room.enter";

    public RoomEnter(){}

    public RoomEnter(String room_id) {
        this.room_id = room_id;
    }
}
