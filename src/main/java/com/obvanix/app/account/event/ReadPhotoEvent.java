/*
 * Empty class; an instance signals only by being this type.
 */
package com.obvanix.app.account.event;

public class ReadPhotoEvent {
    public ReadPhotoEvent() {
    }
}
