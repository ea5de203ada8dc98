package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * === 用户身份 ===
 * user_info Object 用户信息
 * └user_id Number 用户ID
 * └user_type Number 1为直播间运营身份，2为用户身份，3为虚拟机器人
 * └nickname String 用户名称
 * └avatar_url String 用户头像URL
 * └level_url String 级别图片
 * └medal_url String 勋章图片
 * room_info Object 房间信息
 * └state  Number 直播间状态(0,1,2)
 * └title String 直播间名称
 * └room_id String 房间ID
 * message String 消息文本
 * └user_count Number 累计用户数
 * anchor_is_online Number 主播是否在线(0,1)
 * === 用户身份 ===
 * <p>
 * === 主播身份 ===
 * anchor_info  Object 主播用户信息
 * user_info Object 主播信息
 * └user_id Number 主播ID
 * └nickname String 主播昵称
 * room_online_count Number 在线人数
 * is_anchor  Number 用户是否主播(0,1)
 * === 主播身份 ===
 */

public class UserEnterRoom {

    /**
     * Starts at 1, so unless the field is set the anchor counts as online.
     */
    public int anchor_is_online = 1;
    /**
     * Selects which documented section applies: 1 for the anchor fields anchor_info and
     * room_online_count, 0 for the user fields.
     */
    public int is_anchor;
    public UserInfo anchor_info;
    public UserInfo user_info;
    public RoomInfo room_info;
    public int room_online_count;
}
