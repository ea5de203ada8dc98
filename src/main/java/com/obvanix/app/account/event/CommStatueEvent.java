/*
 * Holds a source id, source type and event type; the private no-argument constructor makes callers
 * pass all three, with eventType last.
 */
package com.obvanix.app.account.event;

public class CommStatueEvent {


    public int eventType;
    public String sourceId;
    public int sourceType;

    private CommStatueEvent() {}
    public CommStatueEvent(String sourceId, int sourceType,int eventType) {
        this.eventType = eventType;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

}
