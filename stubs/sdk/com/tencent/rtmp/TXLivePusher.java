// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): plain pusher, no camera and no stream.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * There is no camera, microphone or push server here: startCameraPreview reports the camera open
 * (PUSH_EVT_OPEN_CAMERA_SUCC) and startPusher the push begun (PUSH_EVT_PUSH_BEGIN), on the main
 * thread, so the app's flow goes on; nothing is captured or sent. Mixer, beauty and background
 * music settings change nothing.
 */
public class TXLivePusher {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener mListener;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    private void event(int event) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onPushEvent(event, new Bundle());
            }
        });
    }

    public void startCameraPreview(TXCloudVideoView view) {
        event(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        event(TXLiveConstants.PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void stopScreenCapture() {
    }

    public void switchCamera() {
    }

    public void setMirror(boolean mirror) {
    }

    public boolean setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        return true;
    }

    public boolean setBeautyFilter(int style, int beauty, int whitening, int ruddiness) {
        return true;
    }

    public void setSpecialRatio(float ratio) {
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public void setMute(boolean mute) {
    }

    public boolean playBGM(String path) {
        return false;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }
}
