/*
 * Wraps a SimpleExoPlayer for audio and exposes it through MediaController's control interface.
 * The constructor builds a player and registers this object as its listener. play then points the
 * media source builder at a URI, prepares, seeks and starts, or only seeks and resumes when that
 * URI is already loaded. currentUri, duration and playFlag are shared state: play sets them, stop
 * clears currentUri, and onPlayerStateChanged raises playFlag once the player is ready. onPause,
 * onStop and release drop the player, and the next play builds a fresh one; until then start,
 * pause and seekTo do nothing.
 */
package com.obvanix.app.account.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Manages the {@link ExoPlayer} used for audio playback.
 */
public class ExoPlayerManager implements ExoPlayer.EventListener, MediaController.MediaPlayerControl {
    private static final int ROUND_DECIMALS_THRESHOLD = 60000;
    private SimpleExoPlayer player;
    private Context context;
    /**
     * True once the player has reported READY while set to play; play resets it to false whenever
     * it loads a new URI.
     */
    private boolean playFlag = false;
    private long videoPosition = 0;
    /**
     * URI currently prepared; play compares against it to skip re-preparing, and stop clears it.
     */
    private Uri currentUri = null;
    private ExoPlayerMediaSourceBuilder mediaSourceBuilder;
    /**
     * Track length in milliseconds, used by getDuration and to clamp seekTo; it is 0 until play
     * sets it.
     */
    int duration;

    public boolean isPlayFlag() {
        return playFlag;
    }

    public ExoPlayerManager(Context context) {
        this.mediaSourceBuilder = new ExoPlayerMediaSourceBuilder(context);
        this.context = context;
        if (player == null) {
            createPlayers(context);
        }
    }

    public void play(Uri uri, long videoPosition) {
        this.videoPosition = videoPosition;
        // The same URI is still loaded, so the prepare step is skipped and the buffered source is
        // kept; a seek happens only for a position above 0.
        if (player != null && currentUri != null && currentUri.equals(uri)) {
            if (videoPosition > 0) {
                player.seekTo(videoPosition);
            }
            player.setPlayWhenReady(true);
            return;
        }
        playFlag = false;
        currentUri = uri;
        mediaSourceBuilder.setUri(uri);
        // The player may have been released by onPause, onStop or release, so it is rebuilt before
        // preparing.
        if (player == null) {
            createPlayers(context);
        }
        // Integer.parseInt throws NumberFormatException if the returned text is not a whole
        // number, and that happens before prepare is reached.
        duration = Integer.parseInt(VideoUtile.getRingDuring(uri.toString()));
        player.prepare(mediaSourceBuilder.getMediaSource(false));
        if (videoPosition > 0) {
            player.seekTo(videoPosition);
        }
        player.setPlayWhenReady(true);
    }


    public void onPause() {
        releasePlayers();
    }

    public void onStop() {
        releasePlayers();
    }

    private void pausePlay() {
        player.setPlayWhenReady(false);
    }

    //资源回收
    private void releasePlayers() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    //创建播放器
    private void createPlayers(Context context) {
        // Any previous instance is released before being replaced, so the old player is not left
        // holding resources.
        if (player != null) {
            player.release();
        }
        player = createFullPlayer(context);
    }

    //创建播放器并调用视频播放
    private SimpleExoPlayer createFullPlayer(Context context) {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // createFullPlayer also assigns the field itself; registering this object as listener is
        // what drives onPlayerStateChanged.
        player = new SimpleExoPlayer.Builder(context).setBandwidthMeter(new DefaultBandwidthMeter())
                .setTrackSelector(new DefaultTrackSelector(context, videoTrackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
        player.setPlayWhenReady(true);
        player.prepare(mediaSourceBuilder.getMediaSource(false));
        player.addListener(this);
        return player;
    }

    //播放状态回调
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer reports states 1 to 4 (IDLE, BUFFERING, READY, ENDED); playFlag is set only
        // for READY with playWhenReady true, so a ready but paused player leaves it unchanged.
        if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
            playFlag = true;
        }
        switch (playbackState) {
            case 0:
                System.out.println("播放状态: 无 STATE_NONE");
                break;
            case 1:
                System.out.println("播放状态: 停止的 STATE_STOPPED");
                break;
            case 2:
                System.out.println("播放状态: 暂停 PAUSED");
                break;
            case 3:
                System.out.println("播放状态: 准备 playing");
                break;
            case 4:
                System.out.println("播放状态: 快速传递");
                // State 4 is ENDED: clearing playWhenReady leaves the player paused at the end, so
                // isPlaying returns false afterwards.
                pausePlay();
                break;
            case 5:
                System.out.println("播放状态: 倒回 REWINDING");
                break;
            case 6:
                System.out.println("播放状态: 缓存完成 playing");
                videoPosition = getCurrentPosition();
                seekTo((int) videoPosition);
                break;
            case 7:
                System.out.println("播放状态: 错误 STATE_ERROR");
                break;
            case 8:
                System.out.println("播放状态: 连接 CONNECTING");
                break;
            case 9:
                System.out.println("播放状态: 跳到上一个");
                break;
            case 10:
                System.out.println("播放状态: 跳到下一个");
                break;
            case 11:
                System.out.println("播放状态: 跳到指定的Item");
                break;
        }
    }

    @Override
    public int getAudioSessionId() {
        // Callers of the MediaPlayerControl interface must not ask for a session id, because this
        // always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取缓存百分比
     */
    @Override
    public int getBufferPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // A stored duration of 1 is reported as 0.
        return duration == 1 ? 0 : duration;
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready flag rather than actual output, so it is also true while
        // buffering.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    @Override
    public void seekTo(int pos) {
        // Clamps to 0..getDuration(): with duration 90000, pos -500 becomes 0 and pos 120000
        // becomes 90000. Before any play the duration is 0, so every seek goes to 0.
        long progress = duration == 1 ? 0 : Math.min(Math.max(0, pos), getDuration());
        if (player != null) {
            player.seekTo(progress);
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * The remaining listener callbacks are empty, so errors and loading changes are ignored.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void stop() {
        if (player != null) {
            player.stop();
            // Clearing currentUri makes the next play of the same URI prepare it again instead of
            // only resuming.
            currentUri = null;
        }
    }

    /**
     * currentUri is kept, but because player becomes null, the next play still rebuilds and
     * prepares.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Follows the same flow as play(Uri, long), except that a positive duration is taken in
     * seconds: 90 becomes 90000 ms, while 0 or less falls back to the URL lookup.
     */
    public void play(Uri url, int pos, int duration) {
        videoPosition = pos;
        if (player != null && currentUri != null && currentUri.equals(url)) {
            if (pos > 0) {
                player.seekTo(videoPosition);
            }
            player.setPlayWhenReady(true);
            return;
        }
        playFlag = false;
        currentUri = url;
        mediaSourceBuilder.setUri(url);
        if (player == null) {
            createPlayers(context);
        }
        if (duration > 0) {
            this.duration = duration * 1000;
        } else {
            this.duration = Integer.parseInt(VideoUtile.getRingDuring(url.toString()));
        }
        player.prepare(mediaSourceBuilder.getMediaSource(false));
        if (pos > 0) {
            player.seekTo(videoPosition);
        }
        player.setPlayWhenReady(true);
    }
}
