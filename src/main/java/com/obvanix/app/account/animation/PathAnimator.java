package com.obvanix.app.account.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Plays the heart flight: the view follows the curve of createPath, grows from small to full size
 * in the first tenth of the way and fades out over the rest.
 */
public class PathAnimator extends AbstractPathAnimator {

    public PathAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        parent.addView(child, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
        FloatAnimation animation = new FloatAnimation(createPath(child), parent, child);
        animation.setDuration(mConfig.animDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a child while the parent draws is not allowed, so it waits for the frame.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        child.startAnimation(animation);
    }

    /** Moves, scales and fades the view along the path. */
    private static class FloatAnimation extends Animation {
        private final PathMeasure pathMeasure;
        private final float length;
        private final float rotation;

        FloatAnimation(Path path, View parent, View child) {
            pathMeasure = new PathMeasure(path, false);
            length = pathMeasure.getLength();
            rotation = (float) (Math.random() * 20 - 10);
            // The flight is drawn outside the child's own bounds.
            parent.setWillNotDraw(false);
        }

        @Override
        protected void applyTransformation(float factor, Transformation t) {
            Matrix matrix = t.getMatrix();
            pathMeasure.getMatrix(length * factor, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            float scale = factor < 0.1f ? 0.4f + 6f * factor : 1f;
            matrix.preScale(scale, scale);
            matrix.postRotate(rotation * factor);
            t.setAlpha(factor < 0.1f ? 1f : 1f - (factor - 0.1f) / 0.9f);
        }
    }
}
