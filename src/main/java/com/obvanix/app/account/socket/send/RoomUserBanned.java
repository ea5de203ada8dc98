/*
 * Names a target user by int id, 0 if unset, with _m set to /v1/room.userBanned.
 */
package com.obvanix.app.account.socket.send;

public class RoomUserBanned extends BaseSocketBean {
    public int target_user_id ;
    public String _m = version + "room.userBanned";

    public RoomUserBanned(){}

    public RoomUserBanned(int target_user_id) {
        this.target_user_id = target_user_id;
    }
}
