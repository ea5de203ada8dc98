package com.obvanix.app.account.question.http;

/**
 * A subscriber that turns a failure into errorMessage for the screen (see BaseSubscriber).
 * Subclasses give onNext and call super.onError first.
 */
public abstract class ApiSubscriber<T> extends BaseSubscriber<T> {
}
