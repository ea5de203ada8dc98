/*
 * Base subscriber for Flowable HTTP calls that turns a failure into a message stored in mErrorMsg.
 * A message passed to a constructor is kept as given; otherwise onError picks one by exception
 * type. isShowErrorState defaults to true and is kept for subclasses. onNext is left to
 * subclasses, and onComplete does nothing.
 */
package com.obvanix.app.account.question.http;

import android.text.TextUtils;

import com.obvanix.app.account.question.http.exception.ApiException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    protected String mErrorMsg;
    protected boolean isShowErrorState = true;

    protected CommonSubscriber(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    protected CommonSubscriber(String errorMsg, boolean isShowErrorState) {
        mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(boolean isShowErrorState) {
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber() {
        mErrorMsg = null;
    }

    /**
     * mErrorMsg is replaced only when it is null or empty, so once a message is set, later errors
     * on the same subscriber keep it. ConnectException and UnknownHostException share one message.
     * An ApiException supplies its own text through getMessage. Any other throwable gets the same
     * message as an HttpException.
     */
    @Override
    public void onError(Throwable e) {
        if (mErrorMsg == null || TextUtils.isEmpty(mErrorMsg)) {
            if (e instanceof HttpException) {     //   HTTP错误
                mErrorMsg = "数据加载失败";
            } else if (e instanceof SocketTimeoutException) {   //超时
                mErrorMsg = "网络请求超时！";
            } else if (e instanceof ConnectException) { // 连接错误
                mErrorMsg = "无网络连接！";
            } else if (e instanceof UnknownHostException) {
                mErrorMsg = "无网络连接！";
            } else if (e instanceof ApiException) {
                mErrorMsg = e.getMessage();
            } else {
                mErrorMsg = "数据加载失败";
            }
        }
    }

    @Override
    public void onComplete() {
    }


}
