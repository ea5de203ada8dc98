/*
 * Wraps a single integer index in a public, mutable field.
 */
package com.obvanix.app.account.event;

public class SpeedCheckEvent {
    public int index;

    public SpeedCheckEvent(int index) {
        this.index = index;
    }
}
