package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.UserInfo;

/**
 * batch_num Number 赠送批次
 * counter Number 当前第几次赠送
 * amount Number 赠送数额
 * user_info Object 用户信息
 * └user_id Number 用户唯一标识
 * └nickname String 用户名称
 * └level String 用户等级图片
 * └user_type Number 用户类别(1运营,2用户,3机器人)
 * └avatar_url String 用户头像
 * gift_info Object 礼物信息
 * └gift_id  Number 礼物唯一标识
 * └gift_name String 礼物名称
 * └gift_style Number 礼物流量
 * └gift_number Number 礼物个数
 * └image_url String 礼物图片
 * └anime_url String 礼物动画
 * message String 消息内容
 */

public class GiftSocket {

    /**
     * batch_num is a String, the same type RoomSendGift sends, so it compares with a local batch
     * without conversion.
     */
    public String batch_num;
    public int counter;
    /**
     * amount is an int and reads 0 when never set.
     */
    public int amount;
    public UserInfo user_info;
    public String message;
    public Gift gift_info;

}
