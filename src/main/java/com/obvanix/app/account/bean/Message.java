/*
 * Chat session summary identified by its id. equals compares ids, and hashCode hashes the id, or
 * returns 0 when it is null. Sessions therefore match in lists and hash sets regardless of their
 * unread counts or last messages.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {

    public String id;// 会话ID
    public String user_ids;//id,"aaa,bbb,ccc")  没有为""或null  创建验证时，请求加入班级的用户ID
    public String content; //验证或作业标题信息
    public String avatar_url;
    public String name;
    public long last_message_time;
    public String last_message;
    public int last_message_type;// 最后一条消息类型 1文本 2图片 3语音 4视频 5红包 6作业
    public int unread_cnt;
    public int group_type;// 群类型，如果该群组是一个班级，1
    public int type; // 1 群 0  私聊 2-直播讨论群
    public long create_time;
    public String sign; //加入班级的位置csv 组合
    public List<UserInfo> users;

    public Message(){
    }

    /**
     * Builds a bare session key that holds only the id. It suits lookups such as contains or
     * indexOf.
     */
    public Message(String sessionId) {
        this.id = sessionId;
    }

    /**
     * Other fields are ignored, so two sessions with id "a" are equal even when their unread_cnt
     * values differ.
     */
    public boolean equals(Object o) {
        if (o instanceof Message) {
            return id.equals(((Message) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
