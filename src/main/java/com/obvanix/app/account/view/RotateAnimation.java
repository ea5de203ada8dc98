package com.obvanix.app.account.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view over around its vertical axis through (centerX, centerY) in 0.8 s, like a card
 * (the red-packet dialog): it swings away to depthZ, is edge-on at half time and comes back
 * showing its other side, which the InterpolatedTimeListener swaps in. reverse turns it the
 * other way.
 */
public class RotateAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private final float depthZ;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean reverse, float depthZ) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        this.depthZ = depthZ;
        setDuration(800);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        float degrees = 180f * interpolatedTime;
        // Past half way the new face shows; it is turned the rest of the way, not mirrored.
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        if (reverse) {
            degrees = -degrees;
        }
        float z = depthZ * (float) Math.sin(Math.PI * interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    /** Gets the animation's progress, 0 to 1, at every frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
