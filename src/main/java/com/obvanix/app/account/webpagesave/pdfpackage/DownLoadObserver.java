/*
 * Base observer for download streams: it keeps the subscription handle in d for subclasses,
 * remembers the latest DownloadWebPage emitted and prints errors, leaving onComplete to
 * subclasses.
 */
package com.obvanix.app.account.webpagesave.pdfpackage;

import com.obvanix.app.account.database.DownloadWebPage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownLoadObserver implements Observer<DownloadWebPage> {

    protected Disposable d;
    protected DownloadWebPage downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadWebPage value) {
        this.downloadInfo = value;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
