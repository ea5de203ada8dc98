/*
 * Wraps one string passed to the constructor; the public field can be reassigned later.
 */
package com.obvanix.app.account.socket.bean;

public class AnswerOkbean {
    public String data ;

    public AnswerOkbean(String data) {
        this.data = data;
    }
}
