package com.obvanix.app.account.bean.callbacksocketbean;

import java.io.Serializable;

/**
 * The sender of a chat message in a room.
 */
public class SenderInfo implements Serializable {
    public String id;
    public String nickname;
    public String avatar_url;
    public String medal_url;
    public int gender;
    public int level;
}
