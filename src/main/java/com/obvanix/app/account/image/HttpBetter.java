/*
 * Static helpers that load an image URL into an ImageView or a custom target through the GlideApp
 * request builder. Each method first returns without starting a request when the Context or
 * Fragment is null or BaseUtil.isDestroyed reports its activity destroyed; a Context is checked
 * that way only when it is an Activity. The overloads differ in lifecycle owner (Context or
 * Fragment), whether a placeholder and error drawable are set, GIF decoding, and where the result
 * goes.
 */
package com.obvanix.app.account.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

public class HttpBetter {

    public static void applyShowImage(Context context, String url, int errorId,ImageView view){
        if(null == context||((context instanceof Activity) && BaseUtil.isDestroyed(((Activity) context)))){
            return;
        }
        GlideApp.with(context)
                .load(url)
                .placeholder(errorId)
                .error(errorId).into(view);
    }

    public static void applyShowGifImage(Context context, String url, int errorId,ImageView view){
        if(null == context||((context instanceof Activity) && BaseUtil.isDestroyed(((Activity) context)))){
            return;
        }
        // Decodes the URL as an animated GIF; RESOURCE caches the decoded result on disk rather
        // than the source data.
        GlideApp.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    public static void applyShowImage(Fragment fragment, String url, int errorId,ImageView view){
        // For a fragment, the guard checks its host activity instead of the fragment itself.
        if(null == fragment|| BaseUtil.isDestroyed(fragment.getActivity())){
            return;
        }
        GlideApp.with(fragment).load(url).placeholder(errorId).error(errorId).into(view);
    }


    public static void applyShowImage(Context context, String url,ImageView view){
        if(null == context||((context instanceof Activity) && BaseUtil.isDestroyed(((Activity) context)))){
            return;
        }
        GlideApp.with(context).load(url).into(view);
    }

    public static void applyShowImage(Fragment fragment, String url,ImageView view){
        if(null == fragment||BaseUtil.isDestroyed(fragment.getActivity())){
            return;
        }
        GlideApp.with(fragment).load(url).into(view);
    }

    public static void applyShowImage(Context context, String url, SimpleTarget<Drawable> simpleTarget){
        if(null == context||((context instanceof Activity) && BaseUtil.isDestroyed(((Activity) context)))){
            return;
        }
        // The drawable goes to the caller's SimpleTarget, so the caller decides how to display it.
        GlideApp.with(context).load(url).into(simpleTarget);
    }
}
