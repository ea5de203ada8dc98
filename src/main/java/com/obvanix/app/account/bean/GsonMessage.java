/*
 * Generic response envelope with a code, a time, a message and a typed data payload; toString
 * prints only the code and message.
 */
package com.obvanix.app.account.bean;

public class GsonMessage<T> {

    public int code;

    public long cur_time;

    public String message;

    public T data;

    @Override
    public String toString() {
        return "GsonMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
