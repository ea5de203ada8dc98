package com.obvanix.app.account.animation;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;

import java.util.Random;

/**
 * Floats a view (a heart of the live room's "like" button) up its parent along a random curve.
 * The curve's shape and the view's size come from the {@link Config}.
 */
public abstract class AbstractPathAnimator {
    private final Random random = new Random();
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
    }

    /**
     * A curve from the bottom start point up the parent: two control points wander left and right
     * by up to xRand, and the end point lies animLength (plus up to animLengthRand) above the
     * start.
     */
    public Path createPath(View view) {
        Path path = new Path();
        float x = mConfig.initX;
        // The view has just been added to its parent and is not laid out yet, so the start is
        // measured from the parent's bottom.
        View parent = (View) view.getParent();
        float y = (parent != null ? parent.getHeight() : view.getHeight()) - mConfig.initY;
        path.moveTo(x, y);
        float length = mConfig.animLength + random.nextInt(Math.max(1, mConfig.animLengthRand));
        int bezier = Math.max(1, mConfig.bezierFactor);
        float x1 = x + random.nextInt(Math.max(1, mConfig.xRand)) - mConfig.xRand / 2f;
        float x2 = x + random.nextInt(Math.max(1, mConfig.xRand)) - mConfig.xRand / 2f;
        float y1 = y - length / bezier;
        float y2 = y - length * (bezier - 1) / bezier;
        float endX = x2 + (random.nextBoolean() ? 1 : -1) * random.nextInt(Math.max(1, mConfig.xPointFactor));
        path.cubicTo(x1, y1, x2, y2, endX, y - length);
        return path;
    }

    /** Adds child to parent and plays its flight; the child is removed when it ends. */
    public abstract void start(View child, ViewGroup parent);

    /** Sizes and timing of the flight, in pixels and milliseconds. */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;

        /** Reads the HeartLayout attributes; the ones not given take dp defaults. */
        public static Config fromTypeArray(TypedArray a) {
            Config config = new Config();
            config.initX = (int) a.getDimension(R.styleable.HeartLayout_initX, dp(a, 30));
            config.initY = (int) a.getDimension(R.styleable.HeartLayout_initY, dp(a, 25));
            config.xRand = (int) a.getDimension(R.styleable.HeartLayout_xRand, dp(a, 40));
            config.animLengthRand = (int) a.getDimension(R.styleable.HeartLayout_animLengthRand, dp(a, 150));
            config.bezierFactor = a.getInteger(R.styleable.HeartLayout_bezierFactor, 6);
            config.xPointFactor = (int) a.getDimension(R.styleable.HeartLayout_xPointFactor, dp(a, 30));
            config.animLength = (int) a.getDimension(R.styleable.HeartLayout_animLength, dp(a, 250));
            config.heartWidth = (int) a.getDimension(R.styleable.HeartLayout_heart_width, dp(a, 32));
            config.heartHeight = (int) a.getDimension(R.styleable.HeartLayout_heart_height, dp(a, 29));
            config.animDuration = a.getInteger(R.styleable.HeartLayout_animDuration, 3000);
            return config;
        }

        private static float dp(TypedArray a, float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, a.getResources().getDisplayMetrics());
        }
    }
}
