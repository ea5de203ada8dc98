// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording download from the Gensee service stand-in.
package com.gensee.download;

import android.content.Context;

import com.gensee.net.Site;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a recording's file from the Gensee service (Site) into the folder given, as <vod id>.mp4: download reports
 * prepare, start, the position in percent as it goes, and finish with the file's path, or an error
 * (ERR_SERVICE_UNREACHABLE); stop ends it and reports stopped; delete removes the file. Callbacks come on the main
 * thread.
 */
public class VodDownLoader {

    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private final OnDownloadListener mListener;
    private final File mFolder;
    /** The downloads under way: vod id -> still wanted. */
    private final Map<String, Boolean> mRunning = new ConcurrentHashMap<>();

    /** Hears a recording download get ready, start, move on, stop, fail or finish. */
    public interface OnDownloadListener {

        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int position);

        void onDLStop(String vodId);

        void onDLError(String vodId, int errorCode);

        void onDLFinish(String vodId, String path);
    }

    private VodDownLoader(OnDownloadListener listener, String dir) {
        mListener = listener;
        mFolder = new File(dir);
    }

    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener, dir);
    }

    public void setAutoDownloadNext(boolean auto) {
    }

    public int download(String vodId) {
        if (mRunning.putIfAbsent(vodId, true) != null) {
            return 0;
        }
        File file = new File(mFolder, vodId + ".mp4");
        Site.MAIN.post(() -> {
            mListener.onDLPrepare(vodId);
            mListener.onDLStart(vodId);
        });
        Site.EXECUTOR.execute(() -> {
            int[] percent = {-1};
            boolean done = Site.fetch("video/" + vodId, file, (got, total) -> {
                int now = (int) (got * 100 / total);
                if (now != percent[0]) {
                    percent[0] = now;
                    Site.MAIN.post(() -> mListener.onDLPosition(vodId, now));
                }
                return mRunning.getOrDefault(vodId, false);
            });
            boolean wanted = Boolean.TRUE.equals(mRunning.remove(vodId));
            Site.MAIN.post(() -> {
                if (done) {
                    mListener.onDLFinish(vodId, file.getAbsolutePath());
                } else if (wanted) {
                    mListener.onDLError(vodId, ERR_SERVICE_UNREACHABLE);
                }
            });
        });
        return 0;
    }

    public void stop(String vodId) {
        mRunning.replace(vodId, false);
        Site.MAIN.post(() -> mListener.onDLStop(vodId));
    }

    public void delete(String vodId) {
        mRunning.replace(vodId, false);
        new File(mFolder, vodId + ".mp4").delete();
    }
}
