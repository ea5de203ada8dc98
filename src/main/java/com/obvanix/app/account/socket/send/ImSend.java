/*
 * Message with group, receiver, content, type, length and image size; int fields default to zero,
 * _m to /v1/im.send.
 */
package com.obvanix.app.account.socket.send;

public class ImSend extends BaseSocketBean {

    public String group_id;
    public int receiver_id;
    public String msg_content;
    public int msg_type;
    public int msg_length;
    public int img_width;
    public int img_height;
    public String _m = version + "im.send";
}
