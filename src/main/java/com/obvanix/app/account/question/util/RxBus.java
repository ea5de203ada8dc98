package com.obvanix.app.account.question.util;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * A process-wide event stream; each subscriber picks the events of one class.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Delivers event to every current subscriber of its class. */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /** Events of eventType (and its subclasses) posted after subscribing. */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
