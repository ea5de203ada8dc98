package com.obvanix.app.account.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
	public int id;
	public String group_id;// 会话组ID
	public int sender_id;// 发送者ID
	public long message_length;// 语音的时间长度
	public String message;// 消息内容
	/**
	 * These codes differ from Message.last_message_type: here 4 is a red packet and 5 is video,
	 * while there 4 is video and 5 is a red packet.
	 */
	public int message_type;// 消息类型 1文本 2图片 3语音 4红包 5视频 6作业
	public long create_time;// 发送时间
	public CardBean extra_data;
	public int img_width;
	public int img_height;
}
