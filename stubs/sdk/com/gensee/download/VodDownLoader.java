// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording download, which fails.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads recordings from the Gensee site, which is not here: download reports an error
 * (ERR_SERVICE_UNREACHABLE) and stop reports stopped, on the main thread.
 */
public class VodDownLoader {

    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OnDownloadListener mListener;

    /** Hears a recording download get ready, start, move on, stop, fail or finish. */
    public interface OnDownloadListener {

        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int position);

        void onDLStop(String vodId);

        void onDLError(String vodId, int errorCode);

        void onDLFinish(String vodId, String path);
    }

    private VodDownLoader(OnDownloadListener listener) {
        mListener = listener;
    }

    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener);
    }

    public void setAutoDownloadNext(boolean auto) {
    }

    public int download(String vodId) {
        mHandler.post(() -> mListener.onDLError(vodId, ERR_SERVICE_UNREACHABLE));
        return ERR_SERVICE_UNREACHABLE;
    }

    public void stop(String vodId) {
        mHandler.post(() -> mListener.onDLStop(vodId));
    }

    /** Nothing was downloaded, so there is nothing to delete. */
    public void delete(String vodId) {
    }
}
