package com.obvanix.app.account.question.util;

import com.obvanix.app.account.question.http.MyHttpResponse;
import com.obvanix.app.account.question.http.exception.ApiException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers shared by the question module's Retrofit calls.
 */
public class RxUtil {

    /** Runs the request on the io scheduler and delivers on the main thread. */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The same thread switch as rxSchedulerHelper, under the name the report screen uses. */
    public static <T> FlowableTransformer<T, T> switchThread() {
        return rxSchedulerHelper();
    }

    /**
     * Unwraps the server's envelope: code 0 emits data (or just completes when data is absent),
     * any other code fails with an ApiException that carries the server's code and message.
     */
    public static <T> FlowableTransformer<MyHttpResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() == 0) {
                return response.getData() == null ? Flowable.<T>empty() : Flowable.just(response.getData());
            }
            return Flowable.error(new ApiException(response.getCode(), response.getMessage()));
        });
    }
}
