package com.obvanix.app.account.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * Base of the live room's full-screen gift animations (cars, plane, ship, fireworks): knows the
 * screen size, plays its animation in start() and tells the OnGiftListener when it is over, so
 * the next queued gift can play.
 */
public abstract class BetterAnimView extends FrameLayout {
    protected int screenWidth;
    protected int screenHeight;
    protected OnGiftListener mGiftListener;

    public BetterAnimView(Context context) {
        super(context);
        init();
    }

    public BetterAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void setOnGiftListener(OnGiftListener listener) {
        mGiftListener = listener;
    }

    public abstract void start();

    /** Told when a gift animation has finished. */
    public interface OnGiftListener {
        void onGiftAnimFinish();

        void onError(String error);
    }
}
