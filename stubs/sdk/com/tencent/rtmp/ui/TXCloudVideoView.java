// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): the video surface.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a player or the camera preview would draw: here a black area, as nothing is decoded. */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
