// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): plain on-demand player, shows no picture.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * Decodes nothing and draws nothing: it keeps time, in seconds. startPlay reports the play begun
 * (PLAY_EVT_PLAY_BEGIN), then once a second while playing the progress (PLAY_EVT_PLAY_PROGRESS with
 * EVT_PLAY_PROGRESS, EVT_PLAY_DURATION and EVT_PLAYABLE_DURATION), and PLAY_EVT_PLAY_END at the
 * duration, all on the main thread. The duration is a local file's own; a URL's server is not
 * here, so its duration is 0 and it runs on without end. The rate scales the clock.
 */
public class TXVodPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private ITXLivePlayListener mListener;
    private boolean mPlaying;
    private long mPositionMs;
    private long mStartedAt;
    private float mRate = 1f;
    private int mDuration;

    public TXVodPlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String playUrl) {
        mDuration = durationOf(playUrl);
        mPositionMs = 0;
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.post(() -> event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle()));
        mHandler.postDelayed(mTick, 1000);
        return 0;
    }

    private static int durationOf(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private long positionMs() {
        long ms = mPositionMs + (mPlaying ? (long) ((SystemClock.uptimeMillis() - mStartedAt) * mRate) : 0);
        return mDuration > 0 ? Math.min(ms, mDuration * 1000L) : ms;
    }

    private void tick() {
        if (!mPlaying) {
            return;
        }
        int seconds = (int) (positionMs() / 1000);
        Bundle progress = new Bundle();
        progress.putInt("EVT_PLAY_PROGRESS", seconds);
        progress.putInt("EVT_PLAY_DURATION", mDuration);
        progress.putInt("EVT_PLAYABLE_DURATION", mDuration);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        if (mDuration > 0 && seconds >= mDuration) {
            mPositionMs = positionMs();
            mPlaying = false;
            event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        } else if (mPlaying) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void event(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(event, param);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        pause();
        mPositionMs = 0;
        return 0;
    }

    public void pause() {
        mPositionMs = positionMs();
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (!mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            mPlaying = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    /** Jumps to the second given. */
    public void seek(int position) {
        mPositionMs = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position) * 1000L;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public void setRate(float rate) {
        mPositionMs = positionMs();
        mStartedAt = SystemClock.uptimeMillis();
        mRate = rate;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
