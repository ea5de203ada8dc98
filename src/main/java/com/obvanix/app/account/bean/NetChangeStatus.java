/*
 * Tells whether the network is usable. The constructor sets the flag, but it stays public and
 * writable.
 */
package com.obvanix.app.account.bean;

public class NetChangeStatus {
    public boolean isNetEnable;

    public NetChangeStatus(boolean enable) {
        isNetEnable = enable;
    }
}
