/*
 * Holds an int code and a string _m, which the one-argument constructor leaves null.
 */
package com.obvanix.app.account.socket.bean;

public class ErrorSocket {

    public int code;
    public String _m;

    public ErrorSocket(int e) {
        code = e;
    }

    public ErrorSocket(int e, String s) {
        code = e;
        _m = s;
    }
}
