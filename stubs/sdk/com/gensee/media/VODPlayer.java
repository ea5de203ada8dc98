// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording player, keeps time and shows no picture.
package com.gensee.media;

import android.net.Uri;
import android.os.SystemClock;

import com.gensee.entity.DocInfo;
import com.gensee.net.Site;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

import java.util.ArrayList;

/**
 * Decodes nothing: play looks the recording up at the Gensee service (Site) and reports it ready with its duration
 * and no documents, then started (or onError when it is not found). While it plays, the position runs with the
 * clock times the speed and is reported each second; at the duration it reports the end position and stops.
 * Pause, resume, seek and stop report back as asked. All on the main thread.
 */
public class VODPlayer {

    private static final int TICK_MS = 1000;
    private final Runnable mTick = this::tick;
    private GSOLPlayer.OnOLPlayListener mListener;
    private int mDuration;
    private long mPosition;
    private long mStartedAt;
    private float mSpeed = 1f;
    private boolean mPlaying;

    public boolean play(String vodId, GSOLPlayer.OnOLPlayListener listener, String extra, boolean mute) {
        mListener = listener;
        Site.get("gensee/vod?id=" + Uri.encode(vodId), answer -> {
            if (mListener == null) {
                return;
            }
            if (answer == null || answer.has("error")) {
                mListener.onError(answer == null ? -1 : answer.optInt("error"));
                return;
            }
            mDuration = answer.optInt("duration");
            mPosition = 0;
            mListener.onInit(0, true, mDuration, new ArrayList<DocInfo>());
            if (mListener != null) {
                mListener.onVideoStart();
                run();
            }
        });
        return true;
    }

    private long position() {
        long position = mPosition + (mPlaying ? (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed) : 0);
        return Math.min(position, mDuration);
    }

    private void run() {
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        Site.MAIN.removeCallbacks(mTick);
        Site.MAIN.postDelayed(mTick, TICK_MS);
    }

    private void halt() {
        mPosition = position();
        mPlaying = false;
        Site.MAIN.removeCallbacks(mTick);
    }

    private void tick() {
        long position = position();
        if (position >= mDuration) {
            halt();
        } else {
            Site.MAIN.postDelayed(mTick, TICK_MS);
        }
        if (mListener != null) {
            mListener.onPosition((int) position);
        }
        if (!mPlaying && mListener != null) {
            mListener.onPlayStop();
        }
    }

    private void post(Runnable event) {
        Site.MAIN.post(() -> {
            if (mListener != null) {
                event.run();
            }
        });
    }

    public boolean pause() {
        halt();
        post(() -> mListener.onPlayPause());
        return true;
    }

    public boolean resume() {
        if (!mPlaying && mPosition < mDuration) {
            run();
        }
        post(() -> mListener.onPlayResume());
        return true;
    }

    public boolean seekTo(int milliSecond) {
        mPosition = Math.max(0, Math.min(milliSecond, mDuration));
        mStartedAt = SystemClock.uptimeMillis();
        post(() -> mListener.onSeek(milliSecond));
        return true;
    }

    public boolean stop() {
        halt();
        post(() -> mListener.onPlayStop());
        return true;
    }

    public boolean release() {
        halt();
        mListener = null;
        return true;
    }

    public boolean setSpeed(PlaySpeed speed, OnTaskRet ret) {
        mPosition = position();
        mStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed == PlaySpeed.SPEED_125 ? 1.25f : speed == PlaySpeed.SPEED_150 ? 1.5f : speed == PlaySpeed.SPEED_200 ? 2f : 1f;
        if (ret != null) {
            Site.MAIN.post(() -> ret.onTaskRet(true, 0, ""));
        }
        return true;
    }

    public boolean videoSet(boolean open, OnTaskRet ret) {
        if (ret != null) {
            Site.MAIN.post(() -> ret.onTaskRet(true, 0, ""));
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
