/*
 * Process-wide bitmap memory cache: one eagerly created instance wraps an androidx LruCache whose
 * capacity is counted in pixel bytes, and put, remove and get each lock on that LruCache. Once the
 * byte total passes the limit, the least recently used bitmaps are dropped first.
 */
package com.obvanix.app.account.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapCache {
    private static BitmapCache instace = new BitmapCache();

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, since sizeOf counts bytes. It must stay declared above
     * sHardBitmapCache, because field initializers run in order and a cache built while this is
     * still 0 would throw.
     */
    private int cacheMemory = 1024 * 1024 * 10;

    /**
     * 按位图字节数计算大小的内存缓存。
     */
    private final LruCache<String, Bitmap> sHardBitmapCache =
            new LruCache<String, Bitmap>(this.cacheMemory) {

                @Override
                public int sizeOf(String key, Bitmap bitmap) {
                    // A 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts 400 × 100 =
                    // 40,000 toward the budget.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }

                @Override
                protected void entryRemoved(boolean evicted, String key,
                                            Bitmap oldValue, Bitmap newValue) {
                    if (newValue == null) {
                        sHardBitmapCache.remove(key);
                    }
                }
            };

    public static BitmapCache getInstance() {
        return instace;
    }

    private BitmapCache() {

    }

    /**
     * A null bitmap returns false and leaves the cache unchanged; an existing entry under the same
     * key is replaced.
     */
    public boolean putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (sHardBitmapCache) {
                sHardBitmapCache.put(key, bitmap);
            }
            return true;
        }
        return false;
    }
    /**
     * True for any non-null key, whether or not an entry existed; a null key returns false without
     * touching the cache.
     */
    public boolean removeBitmap(String key) {
        if (key != null) {
            synchronized (sHardBitmapCache) {
                sHardBitmapCache.remove(key);
            }

            return true;
        }
        return false;
    }

    /**
     * Null when the key is absent or was evicted; a hit also marks the entry as most recently
     * used.
     */
    public Bitmap getBitmap(String key){
        synchronized (sHardBitmapCache) {
            Bitmap bitmap = sHardBitmapCache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
            return null;
        }
    }
    /**
     * Sum of sizeOf over current entries, e.g. "40000" after caching one 100×100 ARGB_8888 bitmap.
     */
    public String getSize(){
        return ""+sHardBitmapCache.size();
    }

}
