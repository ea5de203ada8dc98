package com.obvanix.app.account.question.base;

import com.obvanix.app.account.base.BaseNightModeActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Themed (day, night, eye care) screen of the question module whose Rx requests and event
 * subscriptions, kept with addSubscribe, end when it is destroyed.
 */
public class BaseRxActivity extends BaseNightModeActivity {
    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }
}
