package com.obvanix.app.account.question.http;

import com.obvanix.app.account.question.http.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Sets errorMessage from the failure before a subclass reacts to it: the server's message for an
 * ApiException, otherwise a text by the kind of network failure.
 */
public abstract class BaseSubscriber<T> extends ResourceSubscriber<T> {

    protected String errorMessage;

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            errorMessage = e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "网络请求超时！";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            errorMessage = "无网络连接！";
        } else {
            errorMessage = "数据加载失败";
        }
    }

    @Override
    public void onComplete() {
    }
}
