package com.obvanix.app.account.socket.send;

/**
 * batch_num Number 批次号
 * gift_id Number 礼物ID
 * gift_amount Number 礼物数量
 * counter Number 赠送次数
 * is_continuous Number 是否为连续连击(0,1)
 * <p>
 */

public class RoomSendGift extends BaseSocketBean {
    /**
     * A String like GiftSocket.batch_num, though documented as a Number.
     */
    public String batch_num;
    public int gift_id;
    public int gift_amount;
    public int counter;
    /**
     * is_continuous is 0 or 1 and reads 0 when unset.
     */
    public int is_continuous;
    public String _m = version + "room.sendGift";
}
