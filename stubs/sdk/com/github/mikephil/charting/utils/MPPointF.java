// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): a point.
package com.github.mikephil.charting.utils;

/** A point in pixels. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
