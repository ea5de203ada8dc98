// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): plain player, shows no picture.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Decodes nothing and draws nothing: it keeps time. prepareAsync reports buffered and prepared on
 * the main thread; while started, the position runs with the clock times the speed; at the
 * duration it reports completion. The duration is a local file's own (setDataSource), or 0 for a
 * video id of the video service, which is not here (such a video runs on without end). No
 * definitions are known; it reports no errors and no info.
 */
public class DWIjkMediaPlayer implements IMediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = this::notifyOnCompletion;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnPlayModeListener mOnPlayModeListener;
    private MediaMode mPlayMode = MediaMode.VIDEOAUDIO;
    private boolean mPreparing;
    private volatile boolean mPlaying;
    private volatile long mPosition;
    private volatile long mStartedAt;
    private volatile float mSpeed = 1f;
    private long mDuration;

    public DWIjkMediaPlayer() {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        mDuration = 0;
    }

    public void setDataSource(String path) throws IOException {
        mDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mDuration = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + path, e);
        } finally {
            retriever.release();
        }
    }

    public void prepareAsync() {
        if (mPreparing) {
            return;
        }
        mPreparing = true;
        mHandler.post(() -> {
            mPreparing = false;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, 100);
            }
            if (mOnPlayModeListener != null) {
                mOnPlayModeListener.onPlayMode(mPlayMode);
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
    }

    /** Chooses the definition and prepares the video again. */
    public void setDefinition(Context context, int definition) throws IOException {
        // The definition asked for is ignored in this stub, which only reports buffered and
        // prepared once more, unlike the SDK's player, which switches to that definition's stream.
        prepareAsync();
    }

    public void start() throws IllegalStateException {
        if (!mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            mPlaying = true;
            scheduleCompletion();
        }
    }

    public void pause() throws IllegalStateException {
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mCompletion);
    }

    public void stop() throws IllegalStateException {
        pause();
        mPreparing = false;
    }

    public void reset() {
        stop();
        mPosition = 0;
        mDuration = 0;
    }

    public void release() {
        reset();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) throws IllegalStateException {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed;
        scheduleCompletion();
    }

    public long getCurrentPosition() {
        long position = mPosition;
        if (mPlaying) {
            position += (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed);
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mPlaying && mDuration > 0) {
            mHandler.postDelayed(mCompletion, (long) ((mDuration - getCurrentPosition()) / mSpeed));
        }
    }

    /** Stops at the end and tells the completion listener. */
    protected void notifyOnCompletion() {
        mHandler.removeCallbacks(mCompletion);
        mPosition = getCurrentPosition();
        mPlaying = false;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    public Map<String, Integer> getDefinitions() {
        return new HashMap<>();
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        mPlayMode = mode;
        mOnPlayModeListener = listener;
    }

    /**
     * This stub ignores the definition given, unlike the SDK's player, which plays that definition
     * first.
     */
    public void setDefaultDefinition(Integer definition) {
    }

    public void setAudioPlay(boolean audioPlay) {
    }

    public void setHttpsPlay(boolean httpsPlay) {
    }

    public void setBackupPlay(boolean backupPlay) {
    }

    public void setDRMServerPort(int port) {
    }

    public void clearMediaData() {
    }

    public void setSurface(Surface surface) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
    }
}
