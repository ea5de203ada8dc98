// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the room's video.
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a room's video would show: a black area, as nothing is received. */
public class GSVideoViewEx extends FrameLayout {

    public GSVideoViewEx(Context context) {
        this(context, null);
    }

    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
