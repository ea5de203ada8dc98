package com.obvanix.app.account.bean;

import com.gensee.room.RtSimpleImpl;
import com.tencent.rtmp.TXLivePlayer;

import java.io.Serializable;

/**
 * What the floating live window needs to reopen a room: the room, how it is shown, and the player or Gensee
 * session kept running while the window floats.
 */
public class FloatingBean implements Serializable {
    public String room_id;
    public String anchor_url;
    public LiveInfo mLiveInfo;
    public int source_type;
    public int show_model;
    /** The Tencent player of a Tencent room. */
    public transient TXLivePlayer mLivePlayer;
    /** The Gensee session of a Gensee room; the room casts it back to its own subclass. */
    public transient RtSimpleImpl simpleImpl;
}
