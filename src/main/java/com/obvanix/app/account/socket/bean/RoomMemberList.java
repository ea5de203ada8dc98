package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

import java.util.ArrayList;

/**
 * list	List 房间用户信息列表
 * └nickname	String 用户名称
 * └user_id	Number 用户ID
 * └user_type	Number 1为直播间运营身份，2为用户身份，3为虚拟机器人
 * └avatar_url	String 用户头像URL
 * └level_url	String 级别图片
 * └medal_url	String 勋章图片
 * is_append	Number 请求结果是否尚有余项(0,1)
 */

public class RoomMemberList {

    public ArrayList<UserInfo> list;
    /**
     * 1 means more entries remain, so keep requesting while it is 1; 0 ends the list.
     */
    public int is_append;

}
