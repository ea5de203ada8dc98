package com.obvanix.app.account.net;

/**
 * The callback of ApiClient.request. onSuccess gets the reply's data, already of the type that
 * ApiClient keeps for the endpoint; onError runs when the server refuses (code not 0), onFail when
 * no reply came, onOver after either.
 */
public abstract class ApiCallback {

    protected int code;
    protected String message;

    public <T> void onSuccess(T data) {
    }

    /** By default the server's message is shown, and codes 11 and 15 end the login. */
    public void onError() {
        NetUtilsKt.onError(code, message);
    }

    public void onFail() {
    }

    public void onOver() {
    }

    void refused(int code, String message) {
        this.code = code;
        this.message = message;
        onError();
    }
}
