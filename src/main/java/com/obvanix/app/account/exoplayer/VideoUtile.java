package com.obvanix.app.account.exoplayer;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Reads the length of a media file or stream.
 */
public class VideoUtile {

    /** The duration in milliseconds as text, "0" when it cannot be read. */
    public static String getRingDuring(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
