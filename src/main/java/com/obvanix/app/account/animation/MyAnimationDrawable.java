package com.obvanix.app.account.animation;

import android.content.res.XmlResourceParser;
import android.util.Log;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a frame animation (an animation-list drawable) one frame at a time, so only the shown
 * frame is loaded: large firework sequences would not fit in memory as one AnimationDrawable.
 */
public class MyAnimationDrawable {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Shows the frames of the animation-list resourceId in imageView, each for its duration.
     * onStart runs before the first frame and onComplete after the last; a resource that is no
     * animation-list shows nothing and completes at once.
     */
    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<>();
        try {
            XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                        int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 100);
                        if (drawable != 0) {
                            frames.add(new int[]{drawable, duration});
                        }
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            Log.w("MyAnimationDrawable", "no animation-list: " + resourceId, e);
        }
        if (onStart != null) {
            onStart.run();
        }
        showFrame(imageView, frames, 0, onComplete);
    }

    private static void showFrame(final ImageView imageView, final List<int[]> frames, final int index,
                                  final Runnable onComplete) {
        if (index >= frames.size()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        imageView.setImageResource(frames.get(index)[0]);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrame(imageView, frames, index + 1, onComplete);
            }
        }, frames.get(index)[1]);
    }
}
