package com.obvanix.app.account.animation;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded animation frames, keyed by their name; it holds up to an eighth of the
 * app's memory and drops the least recently used frames first.
 */
public class AnimCache {
    private final LruCache<String, Bitmap> cache;

    public AnimCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /** The cached bitmap, or null. */
    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
