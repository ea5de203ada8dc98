/*
 * Runs audio playback in an Android service that owns one ExoPlayerManager, created in onCreate
 * and released in onDestroy. Clients drive it either with start intents, read in onStartCommand,
 * or by binding and calling the MyBind methods. Both paths act on the same manager, so a pause
 * sent by intent also affects a bound client's playback.
 */
package com.obvanix.app.account.exoplayer;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class AudioPlayerService extends Service {
    public static final String ACTION_PLAY = "com.obvanix.app.account.audio.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.obvanix.app.account.audio.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.obvanix.app.account.audio.ACTION_STOP";
    // 在线url
    String videoUrl;
    ExoPlayerManager exoPlayerManager;

    @Override
    public void onCreate() {
        exoPlayerManager = new ExoPlayerManager(this);
    }

    @Override
    public void onDestroy() {
        exoPlayerManager.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            // A non-empty action takes priority: the extras below are not read, and an
            // unrecognized action does nothing but still returns here.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_PLAY)) {
                    exoPlayerManager.start();
                } else if (action.equals(ACTION_PAUSE)) {
                    exoPlayerManager.pause();
                } else if (action.equals(ACTION_STOP)) {
                    exoPlayerManager.stop();
                }
                return super.onStartCommand(intent, flags, startId);
            }
        }
        // Without an action, the intent acts only when it carries a videoUrl extra; a missing
        // eventType defaults to 0, so such an intent starts playback.
        if(intent != null && intent.getStringExtra("videoUrl")!= null) {
            // 0：播放 1：暂停 2：继续 3：释放 4：跳转
            int eventType = intent.getIntExtra("eventType", 0);
            videoUrl = intent.getStringExtra("videoUrl");
            long videoPosition = intent.getLongExtra("videoPosition", 0);
            switch (eventType) {
                case 0:
                    // Negative positions become 0; if the same URL is already loaded, the manager
                    // only seeks and resumes.
                    exoPlayerManager.play(Uri.parse(videoUrl), videoPosition > 0 ? videoPosition : 0);
                    break;
                case 1:
                    exoPlayerManager.pause();
                    break;
                case 2:
                    exoPlayerManager.start();
                    break;
                case 3:
                    // Case 3 goes through onPause, which releases the underlying player; a later
                    // play rebuilds it.
                    exoPlayerManager.onPause();
                    break;
                case 4:
                    exoPlayerManager.seekTo((int) videoPosition);
                    break;
            }
            // START_NOT_STICKY tells the system not to recreate the service for these commands if
            // it is killed.
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one delegates to the service's single manager.
        return new MyBind();
    }

    public class MyBind extends Binder {

        //播放视频的地址
        public void play(Uri url, int position, int duration) {
            // duration is in seconds: the manager multiplies a positive value by 1000, and 0 or
            // less makes it look the duration up from the URL instead.
            exoPlayerManager.play(url, position <= 0 ? 0 : position, duration);
        }

        public boolean isPlayFlag() {
            return exoPlayerManager.isPlayFlag();
        }

        public boolean isPlaying() {
            return exoPlayerManager.isPlaying();
        }

        public int getDuration() {
            return exoPlayerManager.getDuration();
        }

        public int getBufferPercentage() {
            return exoPlayerManager.getBufferPercentage();
        }

        public int getCurrentPosition() {
            return exoPlayerManager.getCurrentPosition();
        }

        public void seekTo(int pos) {
            exoPlayerManager.seekTo(pos);
        }

        public void onPause() {
            exoPlayerManager.onPause();
        }

        public void pause() {
            exoPlayerManager.pause();
        }

        public void start() {
            exoPlayerManager.start();
        }

        public void stop() {
            exoPlayerManager.stop();
        }

        public void release() {
            exoPlayerManager.release();
        }

    }
}
