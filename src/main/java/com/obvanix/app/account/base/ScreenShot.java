package com.obvanix.app.account.base;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Notices screenshots while the app runs: it watches the image store and reports a new picture
 * whose path names it a screenshot, taken within the last seconds. Each picture is reported once.
 */
public class ScreenShot {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏", "截图"};
    private static final long MAX_AGE_SECONDS = 10;
    private static final ScreenShot INSTANCE = new ScreenShot();

    private Context mContext;
    private ContentObserver mObserver;
    private String mLastPath;

    public interface OnScreenShotListener {
        void onShot(String path);
    }

    public static ScreenShot getInstance() {
        return INSTANCE;
    }

    /** Starts watching; a second register replaces the first. */
    public void register(Context context, final OnScreenShotListener listener) {
        unregister();
        mContext = context.getApplicationContext();
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenshot();
                if (path != null && !path.equals(mLastPath)) {
                    mLastPath = path;
                    listener.onShot(path);
                }
            }
        };
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void unregister() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /** The path of the newest picture when it is a fresh screenshot, else null. */
    private String latestScreenshot() {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            if (path == null || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS) {
                return null;
            }
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    return path;
                }
            }
            return null;
        } catch (SecurityException e) {
            // without the storage permission there is nothing to report
            return null;
        }
    }
}
