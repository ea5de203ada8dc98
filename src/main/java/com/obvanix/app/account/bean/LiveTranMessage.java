/*
 * Serializable chat or notice message for a live room. Each constructor fills a different subset
 * of fields: one carries a medal URL, the other rich text. Fields it does not set stay null, zero
 * or false. Only nickname, info and faceImg have accessors, and every other field is read
 * directly.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class LiveTranMessage implements Serializable {

	public String sender_id;// 发送人ID
	public String receiver_id;
	public String faceImg;// 头像
	public String nickname;// 昵称
	public String info;
	public int msg_type_room;// 消息类型,00:消息,10:公告
	public String richText;
	public boolean isBarrage; //是否为弹幕消息
	public String gender;
	public String medal_url;
	public String level;


	public LiveTranMessage() {
		
	}

	/**
	 * Leaves richText, faceImg, receiver_id, gender and level null, and isBarrage false.
	 */
	public LiveTranMessage(String sender_id, String medal_url, String nickname_, int msg_type_room, String info) {
		this.sender_id = sender_id;
		this.nickname = nickname_;
		this.msg_type_room = msg_type_room;
		this.info = info;
		this.medal_url = medal_url;
	}
	/**
	 * Leaves medal_url and faceImg null, and stores richText next to the plain info text.
	 */
	public LiveTranMessage(String sender_id, String nickname_, int msg_type_room, String info, String richText) {
		this.sender_id = sender_id;
		this.nickname = nickname_;
		this.msg_type_room = msg_type_room;
		this.info = info;
		this.richText = richText;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getFaceImg() {
		return faceImg;
	}



}
