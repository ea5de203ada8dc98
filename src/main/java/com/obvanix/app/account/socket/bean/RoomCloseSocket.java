package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * user_info Object 用户信息
 * └user_id Number 用户ID
 * └user_type Number 1为直播间运营身份，2为用户身份，3为虚拟机器人
 * └nickname String 用户名称
 * └avatar_url String 用户头像URL
 * └level_url String 级别图片
 * └medal_url String 勋章图片
 * room_info Object 房间信息
 * └room_id Number 房间ID
 * └anchor_id Number 主播ID
 * └anchor_nickname String 主播昵称
 * └room_title String 房间名称
 * └room_desc String 直播间描述
 * └cover_url String 直播间封面
 * └room_state Number 直播间状态(0:创建,1:在线,2:回看,3:错误)
 * └start_time String 开课时间
 * └online_count Number 在线人数
 * └total_count Number 累计人数
 * └play_count Number 累计热度
 * └average_count Number 每分钟观看人数
 * └coin_count Number 收到钻石总数
 * └pull_streams Object 拉流地址
 * └hls Text hls地址
 * └rtmp Text rtmp地址
 * └flv Text flv地址
 * └dist_id Number 经销商编号
 */

public class RoomCloseSocket {

    /**
     * Only room_info has a field here. The user_info listed above has none, so this class cannot
     * hold it. room_info is null until assigned.
     */
    public RoomInfo room_info;
}
