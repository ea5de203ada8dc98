package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * user_info Object 用户信息
 * └user_id Number 用户ID
 * └user_type Number 1为直播间运营身份，2为用户身份，3为虚拟机器人
 * └nickname String 用户名称
 * └avatar_url String 用户头像URL
 * └level_url String 级别图片
 * └medal_url String 勋章图片
 * member_index Number 用户入场动画底部位置(0),其他
 * message String 消息文本
 * └user_count Number 累计用户数
 * room_id Number 用户进入房间号
 */

public class UserEnterRoomAll {

    /**
     * Starts at -1, outside the documented values, so an unset index can be told apart from 0, the
     * bottom position.
     */
    public int member_index = -1;
    public int room_online_count;
    public int is_anchor;
    public UserInfo user_info;
    public String message;
    public String room_id;
}
