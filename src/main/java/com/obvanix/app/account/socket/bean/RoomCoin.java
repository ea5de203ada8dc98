package com.obvanix.app.account.socket.bean;

/**
 * room_id	String 房间号
 * receive_coin_total	Number 收到的金币
 */

public class RoomCoin {


    public String room_id;
    /**
     * Held as an int, so totals above Integer.MAX_VALUE cannot fit this field.
     */
    public int receive_coin_total;

}
