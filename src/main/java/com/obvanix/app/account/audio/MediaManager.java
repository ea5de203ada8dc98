/*
 * Plays one audio file at a time through a single shared MediaPlayer. playSound creates the player
 * on first use or resets it, then sets the stream, the completion listener and the source,
 * prepares it and starts it. pause and resume share the isPause flag, so resume restarts only
 * playback that pause stopped. release frees the player and clears the field, so the next
 * playSound builds a new one. When setup throws, the completion listener is called anyway, so
 * callers get the same end signal as for a finished file.
 */
package com.obvanix.app.account.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    /**
     * Shared by all the static methods; null before the first playSound and after release.
     */
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {//mMediaPlayer为空的时候实例化一个mMediaPlayer对象
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Puts the player back into the idle state so the next playSound can set a new
                    // source; returning false lets the platform go on to call the completion
                    // listener.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            // A reused player already holds a source; reset returns it to idle, since
            // setDataSource on a player in any other state throws IllegalStateException.
            mPlayer.reset();//如果切换歌曲的时候不需要重新启动MediaPlayer；
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);// 指定需要播放的音频
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // play.
            mPlayer.prepare();// 进入准备状态
            mPlayer.start();// 开始播放


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // A failed setup still reports completion, so a caller waiting for the end of playback
            // is not left waiting.
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (SecurityException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        }
    }

    // 暂停
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;

        }
    }

    // 恢复
    public static void resume() {
        // Restarts only a player that pause stopped, not one that finished or was never prepared.
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    // 释放资源
    public static void release() {
        if (mPlayer != null) {
            // A released player can't be used again; nulling the field makes the next playSound
            // create a fresh one.
            mPlayer.release();
            mPlayer = null;
        }
    }

}
