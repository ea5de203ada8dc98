// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording player, shows no picture.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

import java.util.ArrayList;

/**
 * The recording service is not here and nothing is decoded: play reports the recording ready with
 * no documents and an unknown duration (0), then started; pause, resume, seek and stop report back
 * as asked, on the main thread. No positions follow, as there is no media to run through.
 */
public class VODPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSOLPlayer.OnOLPlayListener mListener;

    public boolean play(String vodId, GSOLPlayer.OnOLPlayListener listener, String extra, boolean mute) {
        mListener = listener;
        post(() -> {
            mListener.onInit(0, true, 0, new ArrayList<DocInfo>());
            mListener.onVideoStart();
        });
        return true;
    }

    private void post(Runnable event) {
        mHandler.post(() -> {
            if (mListener != null) {
                event.run();
            }
        });
    }

    public boolean pause() {
        post(() -> mListener.onPlayPause());
        return true;
    }

    public boolean resume() {
        post(() -> mListener.onPlayResume());
        return true;
    }

    public boolean seekTo(int milliSecond) {
        post(() -> mListener.onSeek(milliSecond));
        return true;
    }

    public boolean stop() {
        post(() -> mListener.onPlayStop());
        return true;
    }

    public boolean release() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean setSpeed(PlaySpeed speed, OnTaskRet ret) {
        if (ret != null) {
            mHandler.post(() -> ret.onTaskRet(true, 0, ""));
        }
        return true;
    }

    public boolean videoSet(boolean open, OnTaskRet ret) {
        if (ret != null) {
            mHandler.post(() -> ret.onTaskRet(true, 0, ""));
        }
        return true;
    }

    public void setGSVideoView(GSVideoViewEx view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setGSDocView(GSDocViewGx view) {
    }
}
