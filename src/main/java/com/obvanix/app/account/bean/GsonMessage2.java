/*
 * Like GsonMessage but with a second typed extra_data payload; toString prints the same
 * GsonMessage label with only the code and message.
 */
package com.obvanix.app.account.bean;

public class GsonMessage2<T, T1> {

    public int code;

    public long cur_time;

    public String message;

    public T data;
    public T1 extra_data;

    @Override
    public String toString() {
        return "GsonMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
