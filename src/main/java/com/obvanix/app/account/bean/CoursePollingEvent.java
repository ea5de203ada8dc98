/*
 * Carries the chosen group buy's id with one user's id and name; all three are fixed in the
 * constructor and only read afterwards, so receivers cannot alter a posted event.
 */
package com.obvanix.app.account.bean;

/**
 * Posted when the user picks an open group buy to join.
 */
public class CoursePollingEvent {

    private final String pollID;
    private final String userID;
    private final String userName;

    public CoursePollingEvent(String pollID, String userID, String userName) {
        this.pollID = pollID;
        this.userID = userID;
        this.userName = userName;
    }

    public String getPollID() {
        return pollID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
