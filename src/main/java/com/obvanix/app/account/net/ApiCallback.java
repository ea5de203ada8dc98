package com.obvanix.app.account.net;

/**
 * Callback of ApiClient's requests: onSuccess gets the parsed data, onError a server error, onFail a failed
 * request, and onOver runs after any of them. Each does nothing unless overridden.
 */
public class ApiCallback {
    public void onSuccess(Object data) {
    }

    public void onError() {
    }

    public void onFail() {
    }

    public void onOver() {
    }
}
