package com.obvanix.app.account.question.http;

/**
 * The API server's reply envelope as the question module's Retrofit calls read it: code 0 is
 * success and data holds the payload.
 */
public class MyHttpResponse<T> {

    private int code;
    private String message;
    private int need_update;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNeed_update() {
        return need_update;
    }

    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
