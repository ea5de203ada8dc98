/*
 * Wraps a single integer speed value in a public field.
 */
package com.obvanix.app.account.event;

public class SetSpeedEvent {

    public int speed;

    public SetSpeedEvent(int speed) {
        this.speed = speed;
    }
}
