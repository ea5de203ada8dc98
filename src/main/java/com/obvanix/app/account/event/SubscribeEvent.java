package com.obvanix.app.account.event;

/**
 * Posted when the user subscribes to a live room or cancels (is_subscribe as it was before the tap).
 */
public class SubscribeEvent {
    public String room_id;
    public int is_subscribe;

    public SubscribeEvent(String room_id, int is_subscribe) {
        this.room_id = room_id;
        this.is_subscribe = is_subscribe;
    }
}
