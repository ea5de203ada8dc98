/*
 * Option entry: checked flag, strings k and v, result user count, correct flag.
 */
package com.obvanix.app.account.socket.bean;

public class AnswerItemContent {
    public boolean isCheck;

    public String k;
    public String v;
    public int resultUser;
    public boolean correct;

}
