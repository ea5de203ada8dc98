/*
 * Holds media file suffixes, key strings and default download and play modes, and builds File
 * paths for downloaded chapters and books. getVideoFirstFrame reaches MediaMetadataRetriever
 * through reflection and releases the retriever if one was made. Both create methods make the
 * parent directory when it is missing. They return a File object without creating the file itself.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.obvanix.app.account.base.BaseApplication;
import com.bokecc.sdk.mobile.play.MediaMode;

import java.io.File;
import java.lang.reflect.Method;

public class MediaUtil {

    public static final String MP4_SUFFIX = ".mp4";
    public static final String M4A_SUFFIX = ".m4a";
    public static final String PCM_FILE_SUFFIX = ".pcm";

    public static final String SP_DOWNLOAD_KEY = "account_download_mode";
    public static final String SP_PLAY_KEY = "account_play_mode";

    /**
     * These are public mutable statics, so any caller can change the app-wide default. Downloads
     * start as video only, and playback starts as video with audio.
     */
    public static MediaMode DOWNLOAD_MODE = MediaMode.VIDEO;
    public static MediaMode PLAY_MODE = MediaMode.VIDEOAUDIO;

    /**
     * Returns null on any failure, such as an unreadable URI or no frame, because exceptions are
     * only printed.
     */
    public static Bitmap getVideoFirstFrame(Context context, Uri uri){
        Bitmap bitmap = null;
        Object instance = null;
        try {
            instance = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            Method method = Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource", Context.class, Uri.class);
            method.invoke(instance, context, uri);
            Method getFrameAtTime = Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime");
            bitmap = (Bitmap)getFrameAtTime.invoke(instance);
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs in finally, so the retriever is freed even when setDataSource or frame
            // extraction threw.
            if (instance != null) {
                try {
                    instance.getClass().getMethod("release").invoke(instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns null when external storage is unavailable. Only a File object is returned, and the
     * file itself is not created. Example: type "downback" with folderName "abc" gives
     * <sd>/ObvaNix/BetterChapter/abc.mp4. Any unknown type gets ".pcm".
     */
    public static File createFile(String type, String folderName)
    {
        File filepath;
        String sdpath = "";
        if (KtUtilKt.isExternalStorageAvailable()) {
            sdpath = Environment.getExternalStorageDirectory() + "";
        }else{
            return null;
        }
        String path = "";
        String suffix = ".pcm";
        // downchapteraudio goes into a subfolder named after the type and gets .m4a, e.g. type
        // downchapteraudio with folderName abc ends in downchapteraudio/abc.m4a.
        if("downchapteraudio".equals(type)){
            filepath = new File(sdpath + "/ObvaNix/BetterChapter//" + type);
            suffix = ".m4a";
        }else{
            if("downback".equals(type)){
                filepath = new File(sdpath+"/ObvaNix/BetterChapter/");
                suffix = ".mp4";
            }else{
                filepath = new File(sdpath+"/ObvaNix/BetterChapter/");
            }
        }
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        // folderName must be non-null, since concat is called on it.
        path = filepath + "/"+folderName.concat(suffix);
        File myCaptureFile = new File(path);
        return myCaptureFile;
    }
    /**
     * Stored under app-internal files, so there is no storage check. The suffix is appended as
     * given, so it must include the dot. Example: ("b1", ".pdf") gives
     * .../ObvaNix/BetterBook/b1.pdf.
     */
    public static File createBookFile(String folderName,String suffix)
    {
        String sdpath ="";
        // Reads the application singleton, so the application must already exist when this is
        // called.
        sdpath = BaseApplication.getInstance().getFilesDir()+"";
        File filepath;
        String path = "";
        filepath = new File(sdpath+"/ObvaNix/BetterBook/");
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        path = filepath + "/"+folderName.concat(suffix);
        File myCaptureFile = new File(path);
        return myCaptureFile;
    }
}
