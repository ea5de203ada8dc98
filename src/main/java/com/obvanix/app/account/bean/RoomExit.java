package com.obvanix.app.account.bean;

/**
 * Posted to close the live or replay room.
 */
public class RoomExit {
}
