// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): a chat message.
package com.gensee.entity;

/** A chat message: its text, rich text, type, id and sender. */
public class ChatMsg {

    private final String content;
    private final String richText;
    private final int chatMsgType;
    private final String id;
    private String sender;
    private long senderId;

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getRichText() {
        return richText;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public long getSenderId() {
        return senderId;
    }
}
