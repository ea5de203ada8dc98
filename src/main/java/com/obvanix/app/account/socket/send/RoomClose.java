/*
 * Holds save_video, which is 0 under the no-argument constructor, and _m set to /v1/room.close.
 */
package com.obvanix.app.account.socket.send;

/**
 * save_video Number 保存回放(0不保存(默认时),1保存)
 */

public class RoomClose extends BaseSocketBean {

    public int save_video;
    public String _m = version + "room.close";

    public RoomClose(){}

    public RoomClose(int save_video) {
        this.save_video = save_video;
    }
}
