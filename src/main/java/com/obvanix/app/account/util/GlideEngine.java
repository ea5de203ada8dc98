/*
 * Gives the picture picker one shared loader from createGlideEngine. Each method passes the url
 * and context straight to Glide. Folder covers and grid cells are centre-cropped.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture picker's image loading, done by Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Made lazily; the synchronized factory keeps concurrent first calls to one instance.
     */
    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static synchronized GlideEngine createGlideEngine() {
        if (sInstance == null) {
            sInstance = new GlideEngine();
        }
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The preview: shown in imageView (the long-image view is not used). */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // into() only starts an asynchronous load, so the loading indicator is shown and hidden
        // around the request start, not around the image's arrival.
        if (callback != null) {
            callback.onShowLoading();
        }
        Glide.with(context).load(url).into(imageView);
        if (callback != null) {
            callback.onHideLoading();
        }
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a still image, so an animated cover shows a single frame.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
