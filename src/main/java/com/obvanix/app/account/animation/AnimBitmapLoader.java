/*
 * Loads bitmaps from the app's assets, optionally scaled, and keeps them in a cache keyed by asset
 * path. It also offers static helpers that resize a bitmap to exact dimensions and that download
 * and resize an image from a URL. getBitmap checks the cache first, decodes on a miss, and stores
 * only non-null results. getInstance creates the single instance on its first call, with no
 * locking.
 */
package com.obvanix.app.account.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AnimBitmapLoader {
    private AnimCache animCache = new AnimCache();
    private static AnimBitmapLoader instance = null;

    private AnimBitmapLoader() {

    }

    public static AnimBitmapLoader getInstance() {
        if (null == instance) {
            instance = new AnimBitmapLoader();
        }
        return instance;
    }

    public Bitmap getBitmap(Context context, String path, float scale) {
        // The cache key is the path alone, so once a path is loaded at one scale, later calls get
        // that same bitmap whatever scale they ask for.
        Bitmap bitmap = animCache.getBitmap(path);
        if (null != bitmap) {
            return bitmap;
        }
        try {
            bitmap = decodeBitmap(context, path, scale);
        } catch (IOException e) {
            // An asset that cannot be opened or read yields null, and nothing is cached.
            return null;
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, the decode is tried once more; decodeBitmap has
            // already asked for garbage collection. If the retry also fails, bitmap stays null and
            // null is returned.
            try {
                bitmap = decodeBitmap(context, path, scale);
            } catch (OutOfMemoryError e1) {
                System.gc();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (null != bitmap) {
            animCache.putBitmap(path, bitmap);
        }
        return bitmap;
    }

    private Bitmap decodeBitmap(Context context, String path, float scale)
            throws IOException, OutOfMemoryError {
        InputStream is = null;
        try {
            Bitmap bitmap, temp;
            is = context.getAssets().open(path);
            // Scales below 1 and above 1 both decode the full image and then build a scaled copy,
            // while exactly 1 returns the decoded bitmap as is. For example, scale 0.5 on a
            // 200×100 asset gives 100×50.
            if (scale < 1) {
                temp = BitmapFactory.decodeStream(is);

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Passing filter false turns off bilinear filtering for the scaled copy.
                bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);
            } else if (scale > 1) {
                temp = BitmapFactory.decodeStream(is);

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            return bitmap;
        } catch (IOException e) {
            // The rethrow is a new IOException, so the caller gets the type but not the original
            // message.
            throw new IOException();
        } catch (OutOfMemoryError e) {
            System.gc();
            throw new OutOfMemoryError();
        } finally {
            // The stream is closed on every path, and a failure to close is ignored.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing more to release
                }
            }
        }
    }

    /**
     * Scales bm to exactly newWidth × newHeight, which stretches it if the ratios differ. For
     * example, 200×100 to 100×100 uses x scale 0.5 and y scale 1.
     */
    public static Bitmap matrixBitmap(Bitmap bm, int newWidth, int newHeight) {

        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap
                .createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Downloads the image synchronously over HttpURLConnection and resizes it with matrixBitmap. A
     * bad URL, an I/O failure or an undecodable body yields null. Because this is blocking network
     * I/O, Android does not allow it on the main thread.
     */
    public static Bitmap getImageBitmap(String url, int newWidth, int newHeight) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 下载或解码失败时没有图片可缩放
        if (bitmap == null) {
            return null;
        }
        return matrixBitmap(bitmap, newWidth, newHeight);
    }

}
