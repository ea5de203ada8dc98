/*
 * Pairs a current count with a room id, both in public fields the constructor sets.
 */
package com.obvanix.app.account.event;

public class CurrentLiveOnLineCount {

    public int currentNum;
    public String room_id;

    public CurrentLiveOnLineCount(int currentNum, String room_id) {
        this.currentNum = currentNum;
        this.room_id = room_id;
    }
}
