// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): plain download from the video service stand-in.
package com.bokecc.sdk.mobile.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.MediaMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The video service here is the app's API server stand-in, at the app's own host setting (its string resource
 * "host"), which serves a video id's file at video/<id>. start and resume report downloading (200), fetch the file
 * into the given one with its progress, and report done (400); a failure reports the exception and paused (300).
 * pause stops it and reports paused; cancel stops it and reports the cancel. Callbacks come on the main thread.
 */
public class Downloader {

    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;
    private static final int FINISH = 400;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final File mFile;
    private final String mVideoId;
    private DownloadListener mListener;
    /** The run under way, replaced (and so stopped) by pause, cancel and a new start. */
    private volatile Object mRun;

    public Downloader(File file, String videoId, String userId, String apiKey, String verificationCode) {
        mFile = file;
        mVideoId = videoId;
    }

    public void setDownloadMode(MediaMode mode) {
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public void setOnProcessDefinitionListener(OnProcessDefinitionListener listener) {
    }

    private void report(Object run, Runnable event) {
        mHandler.post(() -> {
            if (mListener != null && mRun == run) {
                event.run();
            }
        });
    }

    public void start() {
        Object run = new Object();
        mRun = run;
        report(run, () -> mListener.handleStatus(mVideoId, DOWNLOAD));
        EXECUTOR.execute(() -> {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                String host = app.getString(app.getResources().getIdentifier("host", "string", app.getPackageName()));
                try (Response response = CLIENT.newCall(new Request.Builder().url(host + "video/" + mVideoId).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength(), done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(mFile)) {
                        for (int n; mRun == run && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long got = done, all = total < 0 ? done : total;
                            report(run, () -> mListener.handleProcess(got, all, mVideoId));
                        }
                    }
                }
                report(run, () -> {
                    mRun = null;
                    mListener.handleStatus(mVideoId, FINISH);
                });
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                report(run, () -> {
                    mRun = null;
                    mListener.handleException(new HuodeException(mVideoId + ": " + e.getMessage()), PAUSE);
                    mListener.handleStatus(mVideoId, PAUSE);
                });
            }
        });
    }

    public void resume() {
        start();
    }

    public void pause() {
        mRun = null;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.handleStatus(mVideoId, PAUSE);
            }
        });
    }

    public void cancel() {
        mRun = null;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.handleCancel(mVideoId);
            }
        });
    }
}
