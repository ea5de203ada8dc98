// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the room's document.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a room's slides would show: white, or the default image until a document comes (none does). */
public class GSDocViewGx extends FrameLayout {

    public GSDocViewGx(Context context) {
        this(context, null);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** Slides would fill the view. */
    public void showFillView() {
    }

    /** Touches would not draw on the slides. */
    public void setTouchforbidden(boolean forbidden) {
    }

    public void setDefImg(Bitmap bitmap, boolean fill) {
        setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    public void closeDoc() {
        setBackgroundColor(Color.WHITE);
    }
}
