/*
 * Wraps one string passed to its constructor; there is no no-argument constructor.
 */
package com.obvanix.app.account.socket.bean;

public class ReplayContentSocket {

    public String data;

    public ReplayContentSocket(String data){
        this.data = data;
    }
}
