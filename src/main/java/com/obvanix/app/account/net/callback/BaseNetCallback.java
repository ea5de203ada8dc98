package com.obvanix.app.account.net.callback;

import java.lang.reflect.Type;

/**
 * Callback of the request helpers (ApiRequest, ApiClient): needType gives the Gson type of the reply's data
 * (null, the default, hands the data on as its JSON text), onSuccess gets the data, onError a server error
 * code and message, onFail a failed request, and onOver runs after any of them. Callbacks do nothing unless
 * overridden.
 */
public class BaseNetCallback {
    public Type needType() {
        return null;
    }

    public void onSuccess(Object data) {
    }

    public void onError(int code, String message) {
    }

    public void onFail() {
    }

    public void onOver() {
    }
}
