package com.obvanix.app.account.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Builds the audio player's media source for the uri set last: a progressive stream over HTTP or
 * from a local file.
 */
public class ExoPlayerMediaSourceBuilder {

    private final DefaultDataSourceFactory mDataSourceFactory;
    private Uri mUri;

    public ExoPlayerMediaSourceBuilder(Context context) {
        mDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ObvaNix"));
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    /** loop plays the source over and over. */
    public MediaSource getMediaSource(boolean loop) {
        MediaSource source = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(MediaItem.fromUri(mUri));
        return loop ? new LoopingMediaSource(source) : source;
    }
}
