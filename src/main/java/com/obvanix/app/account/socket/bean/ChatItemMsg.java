package com.obvanix.app.account.socket.bean;

import com.obvanix.app.account.bean.callbacksocketbean.SenderInfo;

/**
 * sender_info  Object 发送人信息
 * └user_id String 用户ID
 * └avatar_url String 头像
 * └nickname String 昵称
 * msg_content String 消息具体内容
 * msg_type Number 消息类型(0文本,1图片,2语音)
 * img_width Number 图片宽(仅限图片消息)
 * img_height Number 图片高(仅限图片消息)
 * msg_length Number 语音时长(仅限语音消息)
 * send_time Number 发送时间
 */

public class ChatItemMsg {

    public SenderInfo sender_info;
    public String msg_content;
    public int msg_type;
    /**
     * img_width and img_height only carry meaning for image messages, so read them only when
     * msg_type is 1.
     */
    public int img_width;
    public int img_height;
    /**
     * A long here, while ImSend sends msg_length as an int.
     */
    public long msg_length;
    public long send_time;
}
