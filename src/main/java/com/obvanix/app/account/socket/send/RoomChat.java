/*
 * Chat message with a type and content; _m resolves to /v1/room.chat.
 */
package com.obvanix.app.account.socket.send;

import java.io.Serializable;

/**
 * msg_type Number 消息类型(0文本,1图片,2语音)
 * msg_content String 消息内容
 * ==== 其他属性 ===
 * receiver_id String 接受者ID(默认为0)
 */


public class RoomChat extends BaseSocketBean implements Serializable {


    public int msg_type;
    public String msg_content;
    /**
     * Initializers run under both constructors, so receiver_id is "0" unless reassigned.
     */
    public String receiver_id = "0";
    public String _m = version + "room.chat";

    public RoomChat(){}

    public RoomChat(int msg_type, String msg_content) {
        this.msg_type = msg_type;
        this.msg_content = msg_content;
    }
}
