// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a URL or a bitmap. */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
