package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * The app's scroll handle for its PDF views: the viewer's default handle, which shows the page
 * number and drags the document, on the right-hand side.
 */
public class BetterScrollHandle extends DefaultScrollHandle {

    public BetterScrollHandle(Context context) {
        super(context);
    }
}
