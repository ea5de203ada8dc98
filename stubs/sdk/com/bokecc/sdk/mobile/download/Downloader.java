// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): plain, downloads nothing.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.MediaMode;

import java.io.File;

/**
 * The video service that serves a video id is not here: start and resume report downloading (200),
 * then the failure and paused (300); pause reports paused, cancel reports the cancel. The file is
 * never written. Callbacks come on the main thread.
 */
public class Downloader {

    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mVideoId;
    private DownloadListener mListener;

    public Downloader(File file, String videoId, String userId, String apiKey, String verificationCode) {
        mVideoId = videoId;
    }

    public void setDownloadMode(MediaMode mode) {
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void setOnProcessDefinitionListener(OnProcessDefinitionListener listener) {
    }

    public void start() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.handleStatus(mVideoId, DOWNLOAD);
                mListener.handleException(new HuodeException("no video service here for " + mVideoId), PAUSE);
                mListener.handleStatus(mVideoId, PAUSE);
            }
        });
    }

    public void resume() {
        start();
    }

    public void pause() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.handleStatus(mVideoId, PAUSE);
            }
        });
    }

    public void cancel() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.handleCancel(mVideoId);
            }
        });
    }
}
