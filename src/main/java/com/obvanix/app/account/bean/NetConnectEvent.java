/*
 * Event object holding one boolean, bNetConnect, fixed at construction.
 */
package com.obvanix.app.account.bean;

public class NetConnectEvent {
    public boolean bNetConnect;

    public NetConnectEvent(boolean bNetConnect) {
        this.bNetConnect = bNetConnect;
    }
}
