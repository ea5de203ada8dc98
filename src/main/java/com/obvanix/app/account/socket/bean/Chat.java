package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * sender_info Object 发送者信息
 * └user_id  Number   发送者ID
 * receiver_id String   接受者ID
 * msg_content String 消息内容
 * msg_type Number 消息类型
 */

public class Chat {


    public UserInfo sender_info;
    /**
     * receiver_id is a String here, while ImSend sends receiver_id as an int.
     */
    public String receiver_id;
    public String msg_content;
    public int msg_type;

}
